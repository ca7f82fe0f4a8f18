/*
 * Static entry point for crates, with all state in static fields shared across calls. reload swaps
 * in settings and crates from CrateLoader and resyncs holograms. use checks and consumes a held
 * key, then open rolls the prizes and either delivers them at once or registers an OpeningSession
 * for the player. tick advances those sessions and drops finished ones, while finish and finishAll
 * force delivery. Messages come from the current settings templates, filled with player and crate
 * placeholders.
 */
package com.dratarel.crate;

import com.dratarel.DrataRel;
import com.dratarel.config.CrateLoader;
import com.dratarel.config.Settings;
import com.dratarel.reward.Prize;
import com.dratarel.util.Texts;
import com.dratarel.world.CrateLocations;
import com.dratarel.world.Holograms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** Facade over everything crate-related: holds reloaded state, runs opens and ticks sessions. */
public final class CrateManager {

    /**
     * One random source feeds both reward picks and prize rolls for every open.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    private static Settings settings = new Settings();
    private static Map<String, Crate> crates = new LinkedHashMap<>();
    /**
     * At most one session per player UUID; use checks this map to refuse a second concurrent open.
     */
    private static final Map<UUID, OpeningSession> sessions = new HashMap<>();

    private CrateManager() {
    }

    /**
     * Replaces settings and crates wholesale rather than merging, then returns the loader's
     * problem list for the caller to report.
     */
    public static List<String> reload(MinecraftServer server) {
        CrateLoader.Result result = CrateLoader.load(server.registryAccess());
        settings = result.settings();
        crates = result.crates();
        DrataRel.LOGGER.info("Loaded {} crate(s): {}", crates.size(), crates.keySet());
        Holograms.sync(server);
        return result.problems();
    }

    public static Map<String, Crate> crates() {
        return crates;
    }

    public static Crate crate(String id) {
        // A null id yields null instead of a map lookup.
        return id == null ? null : crates.get(id);
    }

    public static Crate crateAt(MinecraftServer server, GlobalPos pos) {
        return crate(CrateLocations.get(server).crateAt(pos));
    }

    /** Handles a right-click on a crate block: validates the key, consumes it, starts the open. */
    public static void use(ServerPlayer player, Crate crate, BlockPos pos) {
        ItemStack held = player.getMainHandItem();
        // Calling equals on crate.id() keeps this check null-safe when the held item is no key and
        // crateOf returns null.
        if (!crate.id().equals(CrateKey.crateOf(held))) {
            player.sendSystemMessage(message("no_key", player, crate, null));
            player.playNotifySound(SoundEvents.VILLAGER_NO, SoundSource.MASTER, 0.8f, 1f);
            return;
        }
        if (sessions.containsKey(player.getUUID())) {
            player.sendSystemMessage(message("already_opening", player, crate, null));
            return;
        }
        // The key is spent before the open runs; deliver gives one back if any prize fails.
        held.shrink(1);
        // Instant when the crate has no spin, or when shift-open is enabled and the player is
        // sneaking.
        boolean instant = !crate.spin() || (crate.shiftInstantOpen() && player.isShiftKeyDown());
        open(player, crate, pos, instant);
    }

    public static void open(ServerPlayer player, Crate crate, BlockPos pos, boolean instant) {
        List<Prize> prizes = new ArrayList<>();
        // All prizes are rolled up front, so the animation only displays an outcome that is
        // already fixed.
        for (int i = 0; i < crate.rewardsPerOpen(); i++) {
            prizes.add(crate.pick(RANDOM).roll(player, RANDOM));
        }

        for (String line : crate.openMessages()) {
            player.server.getPlayerList().broadcastSystemMessage(
                    Texts.format(line, vars(player, crate), null), false);
        }

        if (instant) {
            deliver(player, crate, prizes, pos);
            return;
        }
        OpeningSession session = new OpeningSession(player, crate, prizes, pos, RANDOM);
        // The session is registered before start so tick can find it from the next server tick.
        sessions.put(player.getUUID(), session);
        session.start();
    }

    /** Gives prizes, refunding a key when any delivery fails. */
    static void deliver(ServerPlayer player, Crate crate, List<Prize> prizes, BlockPos pos) {
        // A single key refund covers the whole open even when several prizes fail, and prizes that
        // did succeed are still announced.
        boolean failed = false;
        for (Prize prize : prizes) {
            boolean ok;
            try {
                ok = prize.give().test(player);
            } catch (Exception e) {
                DrataRel.LOGGER.error("Reward delivery failed for {}", player.getGameProfile().getName(), e);
                ok = false;
            }
            if (!ok) {
                failed = true;
                continue;
            }
            player.sendSystemMessage(message("won", player, crate, prize.name()));
            if (prize.broadcast()) {
                player.server.getPlayerList().broadcastSystemMessage(
                        message("broadcast", player, crate, prize.name()), false);
            }
        }
        if (failed) {
            giveKeys(player, crate, 1);
            player.sendSystemMessage(message("give_failed", player, crate, null));
        }
        player.playNotifySound(SoundEvents.PLAYER_LEVELUP, SoundSource.MASTER, 0.8f, 1.1f);
        // A null pos skips the particles.
        if (pos != null && player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                    pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 40, 0.3, 0.4, 0.3, 0.35);
        }
    }

    public static void giveKeys(ServerPlayer player, Crate crate, int amount) {
        // Splits the amount into stacks no larger than the key item's max stack size; 70 keys with
        // a max of 64 give stacks of 64 and 6, and whatever the inventory won't take is dropped at
        // the player.
        int max = crate.key().base().getMaxStackSize();
        while (amount > 0) {
            int n = Math.min(amount, max);
            ItemStack keys = crate.key().create(crate.id(), n);
            if (!player.getInventory().add(keys)) {
                player.drop(keys, false);
            }
            amount -= n;
        }
    }

    public static void tick(MinecraftServer server) {
        if (sessions.isEmpty()) {
            return;
        }
        // Sessions whose tick returns true are removed; a session that throws gets its rewards
        // delivered and is removed, so it doesn't crash again every tick.
        sessions.values().removeIf(session -> {
            try {
                return session.tick();
            } catch (Exception e) {
                DrataRel.LOGGER.error("Crate opening crashed, delivering rewards directly", e);
                session.deliver();
                return true;
            }
        });
    }

    public static void finish(UUID player) {
        // Removes and then delivers; OpeningSession.deliver ignores repeat calls, so an already
        // delivered session gives nothing twice.
        OpeningSession session = sessions.remove(player);
        if (session != null) {
            session.deliver();
        }
    }

    public static void finishAll() {
        // Copies the keys first because finish removes entries from the map.
        new ArrayList<>(sessions.keySet()).forEach(CrateManager::finish);
    }

    public static Component message(String key, ServerPlayer player, Crate crate, Component reward) {
        // An unknown key falls back to the key text itself as the template.
        return Texts.format(settings.messages.getOrDefault(key, key),
                vars(player, crate), reward);
    }

    public static Component keyReceived(ServerPlayer player, Crate crate, int amount) {
        Map<String, String> vars = vars(player, crate);
        vars.put("amount", String.valueOf(amount));
        return Texts.format(settings.messages.getOrDefault("key_received", ""), vars, null);
    }

    private static Map<String, String> vars(ServerPlayer player, Crate crate) {
        // A fresh mutable map on each call, so keyReceived can add amount without touching other
        // messages.
        Map<String, String> vars = new HashMap<>();
        vars.put("player", player.getGameProfile().getName());
        vars.put("crate", crate.displayName());
        return vars;
    }
}
