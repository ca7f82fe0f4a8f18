/*
 * Runs the crate commands end to end: each test wipes config and world, then every Game.run call
 * starts a server, feeds it console lines, stops it and returns the printed text. Assertions
 * search and count tagged lines such as [chat], [screen], [entity] and [inv]. Between two run
 * calls in one test only the files on disk carry over, which is how reloads and restarts are
 * checked.
 */
package com.dratarel;

import static com.dratarel.Game.count;
import static com.dratarel.Game.find;
import static com.dratarel.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The crate jobs, each run from the start as a player on the console. */
class CrateJobsTest {
    /** The player stands at 0.5 64 0.5; this block is in reach and in view. */
    private static final String[] BIND = {"place 0 64 2", "look 0 64 2", "/crates set normal_crate"};
    /**
     * Places and aims at the block one step east of the bound one, without binding it; each use
     * adds its own /crates set.
     */
    private static final String[] NEIGHBOUR = {"place 1 64 2", "look 1 64 2"};

    /**
     * Every test begins as a first start, which writes settings.json and the two shipped crates.
     */
    @BeforeEach
    void freshGame() {
        Game.fresh();
    }

    @Test
    void firstStartWritesConfigAndReloadsOnCommand() {
        // The last reload comes after deop, so it must be refused.
        String out = run("/crates reload", "/reload", "deop", "/crates reload");
        // Two crates means both shipped files were written and loaded.
        assertTrue(out.contains("Loaded 2 crate(s)"), out);
        assertTrue(Files.exists(Path.of("config", "dratarel", "settings.json")));
        assertTrue(Files.exists(Game.CRATES.resolve("normal_crate.json")));
        assertTrue(Files.exists(Game.CRATES.resolve("legendary_crate.json")));
        assertTrue(out.contains("[chat] Reloaded 2 crate(s)."), out);
        // start, /crates reload and vanilla /reload each load the crates
        assertEquals(3, count(out, "Loaded 2 crate(s)"), out);
        // The refused reload after deop appears as an unknown command.
        assertTrue(out.contains("[chat] Unknown or incomplete command"), out);
    }

    @Test
    void listAndAlias() {
        // Both commands print the list, so each crate line appears twice; the line gives id,
        // display name, category and reward count.
        String out = run("/crates list", "/dratarel list");
        assertEquals(2, count(out, "[chat] - legendary_crate (Legendary Crate, legendary, 4 rewards)"), out);
        assertEquals(2, count(out, "[chat] - normal_crate (Normal Crate, normal, 3 rewards)"), out);
    }

    @Test
    void previewIsReadOnlyAndShowsChances() {
        String out = run("/crates preview legendary_crate", "screen", "click 0", "click 3 shift", "screen", "inv",
                "close", "/crates preview nosuch");
        // The title splits the output into the text before, the first screen dump and the second,
        // so three parts means two dumps.
        String[] screens = out.split("\\[screen] Legendary Crate - Rewards");
        assertEquals(3, screens.length, out);
        double sum = 0;
        // Adds up the numbers ahead of each '%'; pieces not starting with a digit are skipped.
        for (String chance : screens[1].split("Chance: ")) {
            if (Character.isDigit(chance.charAt(0))) sum += Double.parseDouble(chance.substring(0, chance.indexOf('%')));
        }
        // Each chance is rounded to two places, so the sum only has to be within 0.01 of 100.
        assertEquals(100, sum, 0.01);
        assertEquals(4, count(screens[1], "Chance: "));
        // clicks moved nothing: the same slots, nothing in the inventory
        assertEquals(screens[1].substring(0, screens[1].lastIndexOf("Chance")), screens[2].substring(0,
                screens[2].lastIndexOf("Chance")));
        // No inventory line means the clicks moved nothing into the player's inventory.
        assertFalse(out.contains("[inv]"), out);
        assertTrue(out.contains("[chat] Unknown crate"), out);
    }

    @Test
    void crateBlockBindsShowsHologramAndSurvivesRestart() throws Exception {
        // crates on the neighbouring block and three blocks above keep their own holograms
        String out = run(BIND[0], BIND[1], BIND[2], NEIGHBOUR[0], NEIGHBOUR[1], "/crates set legendary_crate",
                "place 0 67 2", "look 0 67 2", "/crates set legendary_crate",
                "tick 100", "entities", "break 0 64 2", "attack 0 64 2", "screen", "close", "look 0 200 0",
                "/crates set normal_crate");
        // Binding the first block prints its confirmation.
        assertTrue(out.contains("[chat] That block is now a Normal Crate"), out);
        // The normal crate's hologram stands at block y 64 plus 2, centred on the block at x 0.5
        // and z 2.5.
        assertEquals(1, count(out, "[entity] text_display at 0.5 66.0 2.5"), out);
        // The legendary crate's height is 2.2, as the replace below expects, so 64 gives 66.2.
        assertEquals(1, count(out, "[entity] text_display at 1.5 66.2 2.5"), out);
        // The crate three blocks up gets its own hologram at 67 plus 2.2.
        assertEquals(1, count(out, "[entity] text_display at 0.5 69.2 2.5"), out);
        assertTrue(out.contains("Normal Crate"), out);
        // The normal crate's particles show just above the block's top.
        assertTrue(out.contains("[particles] minecraft:happy_villager x2 at 0.5 65.1 2.5"), out);
        // A bound crate block cannot be broken, and attacking it opens the preview.
        assertTrue(out.contains("[break] cancelled"), out);
        assertTrue(out.contains("[screen] Normal Crate - Rewards"), out);
        // Looking straight up leaves no block in reach, so binding is refused.
        assertTrue(out.contains("[chat] Look at a block within 6 blocks"), out);

        // a hologram raised above four blocks moves there on restart, once
        Path legendary = Game.CRATES.resolve("legendary_crate.json");
        // Raises the legendary height from 2.2 to 6, so the holograms should move to y 70 and 73.
        Files.writeString(legendary, Files.readString(legendary).replace("Height\": 2.2", "Height\": 6"));
        out = run("entities", "tick 80", "entities", "use 0 64 2", BIND[0], BIND[1], "/crates remove",
                NEIGHBOUR[0], NEIGHBOUR[1], "/crates remove", "place 0 67 2", "look 0 67 2", "/crates remove",
                "entities", "break 0 64 2");
        // Two of the three entity dumps show the raised holograms; the last follows the removals.
        assertEquals(2, count(out, "[entity] text_display at 1.5 70.0 2.5"), out);
        assertEquals(2, count(out, "[entity] text_display at 0.5 73.0 2.5"), out);
        // Three holograms in each of two dumps; the dump after removal lists none.
        assertEquals(6, count(out, "[entity] text_display"), out);
        // Using the crate without a key is refused.
        assertTrue(out.contains("[chat] You need a Normal Crate key"), out);
        assertTrue(out.contains("[chat] Crate removed."), out);
        assertTrue(out.contains("[break] broken"), out);
        // A further restart prints nothing after its Done line, so removed crates leave no
        // holograms behind.
        assertEquals("", run("entities").replaceAll("(?s).*Done\\R", ""));
    }

    @Test
    void keysStackAndUnknownCrateIsRefused() {
        String out = run("/crates key give @a legendary_crate 100", "inv", "/crates key give @a nosuch");
        assertTrue(out.contains("[chat] You received 100x Legendary Crate key."), out);
        // A hundred keys stack as 64 and 36, and each key is tagged with its crate id.
        assertTrue(out.contains("[inv] 0 64 minecraft:tripwire_hook Legendary Crate Key {dratarel_key:\"legendary_crate\"}"), out);
        assertTrue(out.contains("[inv] 1 36 minecraft:tripwire_hook Legendary Crate Key"), out);
        assertTrue(out.contains("[chat] Unknown crate"), out);
    }

    @Test
    void openingSpinsTheReelAndDeliversTheMiddlePrize() {
        // First a plain hook is used, then a real key is held in slot 1; the repeat use during the
        // spin must be refused.
        String out = run(BIND[0], BIND[1], BIND[2], "/give @s minecraft:tripwire_hook", "use 0 64 2",
                "/crates key give @a normal_crate 1", "hold 1", "use 0 64 2", "screen", "use 0 64 2", "tick 90",
                "screen", "tick 60", "screen", "inv");
        // a plain hook is no key, and costs nothing
        assertTrue(out.contains("[chat] You need a Normal Crate key to open this crate."), out);
        // The refused open also plays the villager's no sound.
        assertTrue(out.contains("[sound] minecraft:entity.villager.no"), out);
        // Slots 4 and 22, above and below the middle slot 13, mark the winning slot in yellow
        // while the rest stays gray.
        assertTrue(out.contains("[screen] 4 1 minecraft:yellow_stained_glass_pane"), out);
        assertTrue(out.contains("[screen] 22 1 minecraft:yellow_stained_glass_pane"), out);
        assertTrue(out.contains("[screen] 0 1 minecraft:gray_stained_glass_pane"), out);
        assertTrue(out.contains("[chat] You are already opening a crate."), out);
        String won = find(out, "\\[chat] You won (.*)!");
        String reel = out.substring(out.indexOf("[chat] You won"));
        // The prize named in chat is the stack in slot 13, the middle of the reel.
        assertEquals(won, find(reel, "\\[screen] 13 \\d+ \\S+ (.*)"));
        // After the prize the frame turns lime and the level-up sound plays.
        assertTrue(reel.contains("[screen] 0 1 minecraft:lime_stained_glass_pane"), out);
        assertTrue(out.contains("[sound] minecraft:entity.player.levelup"), out);
        assertTrue(reel.contains("[screen] none"), out);
        assertEquals(1, count(out, "You won"), out);
        // The plain hook is still there and the key is gone, so only the real key was used up.
        assertTrue(out.contains("[inv] 0 1 minecraft:tripwire_hook Tripwire Hook"), out);
        assertFalse(out.contains("Normal Crate Key"), out);
    }

    @Test
    void leavingTheReelDeliversAtOnceAndOnlyOnce() {
        String out = run(BIND[0], BIND[1], BIND[2], "/crates key give @a normal_crate 1", "/crates open normal_crate",
                "close", "tick 200", "/crates open normal_crate", "logout", "close", "tick 200", "sneak",
                "use 0 64 2", "screen", "unsneak", "/crates open normal_crate");
        // Text before the first screen dump, which comes from the sneak use.
        String before = out.substring(0, out.indexOf("[screen] "));
        // Closing the reel, logging out and a sneaking use each deliver one prize by then.
        assertEquals(3, count(before, "You won"), out);
        // sneaking: delivered with no reel
        assertTrue(out.contains("[screen] none"), out);
        // stop during a spin delivers it as well
        assertEquals(4, count(out, "You won"), out);
    }
}
