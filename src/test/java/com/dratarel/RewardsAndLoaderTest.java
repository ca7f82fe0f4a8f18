/*
 * Checks delivered rewards and the loader's rules on crate files written once for the whole class.
 * The setup starts one server to create the folders, then writes custom crate files and excludes
 * three legendaries in settings.json; no test wipes them, so every run reads the same files.
 */
package com.dratarel;

import static com.dratarel.Game.crate;
import static com.dratarel.Game.find;
import static com.dratarel.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dratarel.config.CrateLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rewards delivered by forced opens, and the crate files' rules. */
class RewardsAndLoaderTest {
    @BeforeAll
    static void crates() throws Exception {
        Game.fresh();
        // A run with no lines just starts and stops, writing the default config.
        run();
        // A command reward with broadcast on and an open message using the player placeholder.
        crate("cmd", """
                {"spin": false, "openMessages": ["&eHello {player}"],
                 "rewards": [{"type": "command", "broadcast": true, "name": "Emeralds",
                              "commands": ["give {player} minecraft:emerald 5"]}]}""");
        crate("full", """
                {"rewards": [{"type": "item", "item": "diamond", "count": 64}]}""");
        // The weight 0 item may never be drawn, though it still counts as a valid reward.
        crate("poke", """
                {"spin": false, "rewards": [{"type": "random_pokemon", "pool": "normal", "minLevel": 5, "maxLevel": 6},
                                            {"type": "item", "weight": 0, "item": "nether_star"}]}""");
        crate("legend", """
                {"category": "legendary", "spin": false,
                 "rewards": [{"type": "random_pokemon", "pool": "legendary", "minLevel": 40, "maxLevel": 40}]}""");
        // The extra properties break the reward at delivery time, not at load.
        crate("bad", """
                {"spin": false, "rewards": [{"type": "random_pokemon", "extraProperties": "missingno"}]}""");
        // Every reward except the last diamond is faulty, each in a different way, and the
        // particle is unknown.
        crate("rules", """
                {"particle": "minecraft:nosuch", "rewards": [
                  {"type": "pokemon", "properties": "mewtwo level=50"},
                  {"type": "pokemon", "properties": "missingno"},
                  {"type": "random_pokemon", "pool": "legendary"},
                  {"type": "random_pokemon", "minLevel": 5, "maxLevel": 3},
                  {"type": "xp"},
                  {"type": "item", "item": "minecraft:nosuch"},
                  {"type": "item", "item": "minecraft:diamond"}]}""");
        // Its only reward has weight 0, so the crate itself is skipped.
        crate("zero", """
                {"rewards": [{"type": "item", "item": "diamond", "weight": 0}]}""");
        // Cut-off JSON, reported as bad JSON.
        crate("broken", "{\"rewards\": [");
        Path settings = Path.of("config", "dratarel", "settings.json");
        // Three of the four legendary pool members are excluded, which leaves only Mewtwo for the
        // legend crate.
        Files.writeString(settings, Files.readString(settings).replace("\"excludedSpecies\": []",
                "\"excludedSpecies\": [\"cobblemon:articuno\", \"cobblemon:zapdos\", \"cobblemon:moltres\"]"));
    }

    @Test
    void itemAndCommandRewardsReachTheInventory() {
        // 576 pearls are 36 stacks of 16, filling the inventory before the diamonds are given.
        String out = run("/crates open cmd", "close", "/give @s minecraft:ender_pearl 576", "/crates open full", "close", "inv");
        assertTrue(out.contains("[broadcast] Hello Player"), out);
        assertTrue(out.contains("[chat] You won Emeralds!"), out);
        // The broadcast names the crate by its id, since cmd has no display name.
        assertTrue(out.contains("[broadcast] ★ Player won Emeralds from a cmd!"), out);
        assertTrue(out.contains("[inv] 0 5 minecraft:emerald Emerald"), out);
        // the inventory is full of pearls, so the diamonds are dropped
        assertTrue(out.contains("[drop] 64 minecraft:diamond"), out);
        // The item reward has no broadcast flag, so it is not announced.
        assertFalse(out.contains("[broadcast] ★ Player won Diamond"), out);
    }

    @Test
    void pokemonRewardsReachThePartyWithinTheirRules() {
        List<String> special = List.of("Articuno", "Zapdos", "Moltres", "Mewtwo", "Mew", "Celebi", "Nihilego",
                "Buzzwole", "Great Tusk", "Iron Treads");
        // Picks are random, so the opens are repeated five times.
        for (int i = 0; i < 5; i++) {
            String out = run("/crates open poke", "close", "/crates open legend", "close", "inv");
            // The normal pool at level 5 or 6 must never give one of the special species.
            assertFalse(special.contains(find(out, "\\[party] Player received (.+) Lv\\. [56]\\R")), out);
            // a weight of 0 is never picked; the excluded legendaries are never given
            assertFalse(out.contains("nether_star"), out);
            // Only Mewtwo remains in the legendary pool after the exclusions.
            assertTrue(out.contains("[party] Player received Mewtwo Lv. 40"), out);
        }
        String out = run("/crates key give @a bad 1", "/crates open bad", "close", "inv");
        // A failed delivery gives the key back, named after the crate's id.
        assertTrue(out.contains("[chat] A reward could not be delivered, so your key was returned."), out);
        assertTrue(out.contains("[inv] 0 2 minecraft:tripwire_hook bad Key"), out);
    }

    @Test
    void faultyPartsAreReportedAndLeftOut() {
        String out = run("/crates reload", "/crates preview rules", "screen", "/crates preview zero");
        // The reload lists each problem as a "[chat] - " line.
        List<String> problems = out.lines().filter(l -> l.startsWith("[chat] - ")).toList();
        for (String p : List.of("broken.json: bad JSON", "rules.json: unknown particle 'minecraft:nosuch'",
                "rules.json: reward 1: cobblemon:mewtwo is not allowed", "rules.json: reward 2: no known species",
                "rules.json: reward 3: no species of pool 'legendary'", "rules.json: reward 4: maxLevel 3 is below",
                "rules.json: reward 5: unknown reward type 'xp'", "rules.json: reward 6: bad item 'minecraft:nosuch'",
                "zero.json: no reward with a positive weight")) {
            // Each expected problem is reported exactly once.
            assertEquals(1, problems.stream().filter(l -> l.contains(p)).count(), p + " in " + problems);
        }
        // Nine in all: one for broken, seven for rules, one for zero.
        assertEquals(9, problems.size(), problems.toString());
        // Only the diamond is left in the rules crate, so it has the whole chance.
        assertTrue(out.contains("[screen] 0 1 minecraft:diamond Diamond"), out);
        assertTrue(out.contains("Chance: 100%"), out);
        // The skipped zero crate is unknown to preview.
        assertTrue(out.contains("[chat] Unknown crate"), out);
    }

    @Test
    void percentRoundsToTwoPlaces() {
        // Covers stripping zeros, rounding to two places and printing 100 without an exponent.
        assertEquals("12.5%", CrateLoader.percent(0.125));
        assertEquals("33.33%", CrateLoader.percent(1 / 3.0));
        assertEquals("100%", CrateLoader.percent(1));
    }
}
