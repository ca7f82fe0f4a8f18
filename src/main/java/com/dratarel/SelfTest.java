/*
 * Runs a fixed sequence of checks against the loaded crates, species pools and hologram handling,
 * adding every problem to one failure total. Random-species rewards are checked for candidates
 * outside their crate's category and for a sample that cannot be built. Pool editing is checked
 * with a move, remove and reset round trip, and holograms by placing and then clearing one crate
 * location. The total decides the logged PASS or FAIL line, and the server is halted afterwards.
 */
package com.dratarel;

import com.dratarel.cobblemon.CobblemonBridge;
import com.dratarel.crate.CrateManager;
import com.dratarel.crate.PokemonCategory;
import com.dratarel.pool.Pools;
import com.dratarel.reward.RandomPokemonReward;
import com.dratarel.world.CrateLocations;
import com.dratarel.world.Holograms;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

/**
 * Server-side checks, triggered by the {@code -Ddratarel.selftest=true}
 * system property. Writes its results to the server log, then shuts the server down.
 */
final class SelfTest {

    private SelfTest() {}

    static void run(MinecraftServer server) {
        // The fixed seed 42 makes the sampled candidate repeatable across runs with the same
        // candidate lists.
        RandomSource random = RandomSource.create(42);
        int failures = 0;

        DrataRel.LOGGER.info("[selftest] crates: {}", CrateManager.crates().keySet());
        for (String name : Pools.names()) {
            DrataRel.LOGGER.info("[selftest] pool {}: {} species", name, Pools.members(name).size());
        }

        for (var crate : CrateManager.crates().values()) {
            for (var reward : crate.rewards()) {
                if (!(reward instanceof RandomPokemonReward r)) continue;

                // Each candidate the crate's category rejects adds one failure, so a reward with 3
                // misplaced species adds 3.
                long wrong = r.candidates().stream()
                        .filter(id -> !crate.category().allows(id)).count();
                DrataRel.LOGGER.info("[selftest] {} reward: {} species, {} in wrong category",
                        crate.id(), r.candidates().size(), wrong);
                failures += (int) wrong;

                // Builds one random candidate at the reward's minimum level; previewFixed returns
                // a barrier item when creation fails, and that counts as a failure.
                String sample = r.candidates().get(random.nextInt(r.candidates().size()));
                ItemStack stack = CobblemonBridge.previewFixed(sample + " level=" + r.minLevel());
                DrataRel.LOGGER.info("[selftest]   created {} -> {}",
                        sample, stack.getHoverName().getString());
                if (stack.is(Items.BARRIER)) failures++;
            }
        }

        // NORMAL must reject cobblemon:mewtwo; allowing it counts as one failure.
        if (PokemonCategory.NORMAL.allows("cobblemon:mewtwo")) {
            failures++;
        }

        // The first mythical species must start only in mythical, sit only in legendary after the
        // move, be in no pool after the removal, and get its original membership back from reset;
        // any mismatch adds a single failure.
        String sample = Pools.members("mythical").getFirst().id();
        List<String> before = Pools.poolsOf(sample);
        Pools.move(sample, "legendary");
        List<String> moved = Pools.poolsOf(sample);
        Pools.remove("legendary", sample);
        List<String> removed = Pools.poolsOf(sample);
        Pools.reset(sample);
        List<String> reset = Pools.poolsOf(sample);
        DrataRel.LOGGER.info("[selftest] {} before={} moved={} removed={} reset={}",
                sample, before, moved, removed, reset);
        if (!before.equals(List.of("mythical")) || !moved.equals(List.of("legendary"))
                || !removed.isEmpty() || !reset.equals(before)) {
            failures++;
        }

        failures += holograms(server);

        DrataRel.LOGGER.info("[selftest] RESULT: {}", failures == 0 ? "PASS" : "FAIL (" + failures + ")");
        // halt(false) stops the server without waiting for its shutdown to finish.
        server.halt(false);
    }

    /**
     * Registers a legendary_crate location at 0,100,0 in the overworld and syncs holograms twice,
     * so a second sync must not add a duplicate. It expects exactly one text display whose text
     * mentions Legendary Crate. It returns one for a wrong count or wrong text, plus one for each
     * display still alive after removal.
     */
    private static int holograms(MinecraftServer server) {
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(0, 100, 0);
        // Loads the chunk so that entities at this position can be spawned and found.
        level.getChunk(pos);
        GlobalPos global = GlobalPos.of(level.dimension(), pos);
        // The search box covers the block plus half a block to each side and four blocks above and
        // below.
        AABB box = new AABB(pos).inflate(0.5, 4, 0.5);

        Supplier<List<Display.TextDisplay>> holos = () ->
                level.getEntities(EntityType.TEXT_DISPLAY, box, e -> true);

        CrateLocations.get(server).set(global, "legendary_crate");
        Holograms.sync(server);
        Holograms.sync(server);

        List<Display.TextDisplay> spawned = holos.get();
        String text = spawned.isEmpty()
                ? "-" : spawned.get(0).saveWithoutId(new CompoundTag()).getString("text");
        DrataRel.LOGGER.info("[selftest] hologram count={} y={} text={}",
                spawned.size(), spawned.isEmpty() ? "-" : spawned.get(0).getY(), text);

        int fails = spawned.size() == 1 && text.contains("Legendary Crate") ? 0 : 1;

        CrateLocations.get(server).remove(global);
        Holograms.remove(server, global);
        // Only displays not flagged as removed are counted.
        int left = holos.get().stream().mapToInt(e -> e.isRemoved() ? 0 : 1).sum();
        DrataRel.LOGGER.info("[selftest] holograms left after remove: {}", left);

        return fails + left;
    }
}
