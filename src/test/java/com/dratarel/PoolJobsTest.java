/*
 * Runs the pool commands end to end from a fresh game: listing, the paged pool menu, removal by
 * sneak-click, add, remove, move, reset, whereis and tab suggestions. The second run in a test
 * shows that edits are saved and used by random rewards.
 */
package com.dratarel;

import static com.dratarel.Game.count;
import static com.dratarel.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The pool jobs, each run from the start as a player on the console. */
class PoolJobsTest {
    /**
     * Each test starts with the default pools and the two shipped crates.
     */
    @BeforeEach
    void freshGame() {
        Game.fresh();
    }

    @Test
    void poolsAreListedWithTheirCommands() {
        String out = run("/crates pools", "/crates pool legendary list");
        // Pools print in this order with their sizes; the text block's line ends are matched to
        // the platform's.
        assertTrue(out.contains("""
                [chat] - normal (60)
                [chat] - legendary (4)
                [chat] - mythical (2)
                [chat] - ultra_beast (2)
                [chat] - paradox (2)
                """.replace("\n", System.lineSeparator())), out);
        // Members of the legendary pool list in dex order.
        assertTrue(out.contains("[chat] Articuno, Zapdos, Moltres, Mewtwo"), out);
    }

    @Test
    void poolMenuPagesAndOpsRemoveBySneakClick() {
        // After deop the sneak-click must remove nothing; after op, page 2 (slot 53) then back
        // (slot 45) then sneak-click on slot 0 removes the first member.
        String out = run("/crates pool normal", "click 53", "screen", "deop", "/crates pool normal", "click 0 shift", "op",
                "/crates pool normal", "click 53", "click 45", "click 0 shift", "screen", "/crates whereis bulbasaur");
        // Output from the page that follows the first click on the next-page slot.
        String page2 = out.substring(out.indexOf("[screen] Pool: normal (60)"));
        // Page 2 starts with #46, so a page holds 45 members and page 2 holds the other 15, the
        // last in slot 14.
        assertTrue(page2.contains("[screen] 0 1 cobblemon:pokemon_model Paras #46"), page2);
        assertTrue(page2.contains("[screen]   Page 2/2"), page2);
        assertTrue(page2.contains("[screen] 14 1 cobblemon:pokemon_model Poliwag #60"), page2);
        // Exactly one removal proves the click without op did nothing.
        assertEquals(1, count(out, "Removed "), out);
        assertTrue(out.contains("[chat] Removed Bulbasaur from the normal pool. Undo: /crates pool normal add bulbasaur"));
        String after = out.substring(out.indexOf("Removed Bulbasaur"));
        // With Bulbasaur gone, Ivysaur moves up to slot 0.
        assertTrue(after.contains("[screen] 0 1 cobblemon:pokemon_model Ivysaur #2"), after);
        // the crates are reloaded before the message
        assertTrue(out.indexOf("Loaded 2", out.indexOf("Done")) < out.indexOf("Removed"), out);
        // A species in no pool is never handed out by random rewards.
        assertTrue(after.contains("[chat] Bulbasaur is in: no pool (never given by random rewards)"), after);
    }

    @Test
    void editsAreKeptAndUsedByRewards() {
        String out = run("/crates pool legendary add pikachu", "/crates pool nosuch add pikachu",
                "/crates pool legendary add nosuch", "/crates pool legendary remove mewtwo");
        // Adding keeps existing membership, so Pikachu is in two pools.
        assertTrue(out.contains("[chat] Pikachu is now in: normal, legendary"), out);
        assertTrue(out.contains("[chat] Unknown pool (see /crates pools)"), out);
        assertTrue(out.contains("[chat] Unknown Pokémon"), out);
        assertTrue(out.contains("[chat] Mewtwo is now in: no pool"), out);
        // A legendary crate drawing from the edited legendary pool at a fixed level 9.
        Game.crate("pika", """
                {"category": "legendary", "spin": false,
                 "rewards": [{"type": "random_pokemon", "pool": "legendary", "minLevel": 9, "maxLevel": 9}]}""");
        // A new server start, so the list and the rewards come from the saved edits.
        out = run("/crates pool legendary list", "/crates reload", "/crates open pika", "close", "/crates open pika", "close");
        // Pikachu, dex 25, sorts ahead of the legendaries.
        assertTrue(out.contains("[chat] Pikachu, Articuno, Zapdos, Moltres"), out);
        // Mewtwo was removed from the pool, so neither open may give it.
        assertFalse(out.contains("Mewtwo Lv. 9"), out);
    }

    @Test
    void moveResetAndWhereIs() {
        // Moving puts Pikachu into legendary; resetting sends it back to normal.
        String out = run("/crates movepokemon pikachu legendary", "/crates whereis pikachu",
                "/crates resetpokemon pikachu", "/crates whereis pikachu", "/crates whereis mew");
        assertTrue(out.contains("[chat] Pikachu is in: legendary (Cobblemon labels: gen1)"), out);
        assertTrue(out.contains("[chat] Pikachu is in: normal (Cobblemon labels: gen1)"), out);
        assertTrue(out.contains("[chat] Mew is in: mythical (Cobblemon labels: "), out);
    }

    @Test
    void suggestionsNameCratesPoolsAndMembers() {
        // Each tab line asks for completions of the text after it.
        String out = run("tab /crates preview ", "tab /crates pool ", "tab /crates whereis pik",
                "tab /crates pool legendary remove ");
        assertTrue(out.contains("[tab] legendary_crate normal_crate"), out);
        // Pools are suggested in alphabetical order.
        assertTrue(out.contains("[tab] legendary mythical normal paradox ultra_beast"), out);
        assertTrue(out.contains("[tab] pikachu"), out);
        // Members of the legendary pool are suggested in alphabetical order.
        assertTrue(out.contains("[tab] articuno mewtwo moltres zapdos"), out);
    }
}
