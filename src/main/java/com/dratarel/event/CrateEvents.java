/*
 * Connects NeoForge server events to the crate features: command registration, reloading crate
 * data on server start and on full datapack reloads, finishing sessions on shutdown or logout, and
 * a per-tick driver. Block clicks and breaks are looked up by dimension and position; at a crate,
 * a main-hand right-click uses it, a started left-click opens its preview, and breaking is
 * cancelled. The two static counters are advanced only by tick, so holograms sync every 40 ticks
 * and particles burst every 10. None of this runs until register has been called.
 */
package com.dratarel.event;

import com.dratarel.DrataRel;
import com.dratarel.command.CratesCommand;
import com.dratarel.crate.Crate;
import com.dratarel.crate.CrateManager;
import com.dratarel.menu.PreviewMenus;
import com.dratarel.world.CrateLocations;
import com.dratarel.world.Holograms;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Wires NeoForge lifecycle and player events to the individual features. */
public final class CrateEvents {
    /**
     * Ticks since the last particle burst; wraps back to 0 on reaching 10.
     */
    private static int particleTimer;
    /**
     * Ticks since the last hologram sync; wraps back to 0 on reaching 40.
     */
    private static int hologramTimer;

    private CrateEvents() {
    }

    /**
     * Each call adds another set of listeners to the global bus, so this is meant to run once.
     */
    public static void register() {
        IEventBus bus = NeoForge.EVENT_BUS;

        bus.addListener((RegisterCommandsEvent e) -> CratesCommand.register(e.getDispatcher()));

        bus.addListener((ServerStartedEvent e) -> CrateManager.reload(e.getServer()));
        bus.addListener((OnDatapackSyncEvent e) -> {
            // only full datapack reloads, not per-player syncs
            if (e.getPlayer() == null) {
                CrateManager.reload(e.getPlayerList().getServer());
            }
        });
        bus.addListener((ServerStoppingEvent e) -> CrateManager.finishAll());
        bus.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> CrateManager.finish(e.getEntity().getUUID()));

        // Uses the Post phase, so crate work runs after the server has finished the rest of that
        // tick.
        bus.addListener((ServerTickEvent.Post e) -> tick(e.getServer()));

        bus.addListener(CrateEvents::onRightClick);
        bus.addListener(CrateEvents::onLeftClick);
        bus.addListener(CrateEvents::onBreak);
    }

    private static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        // Client-side events and non-server players are ignored, so all crate logic runs on the
        // server only.
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Crate crate = crateAt(event.getLevel(), event.getPos());
        if (crate == null) {
            return;
        }
        // always stop vanilla from opening the block, regardless of hand
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // The interaction event fires once per hand; both events are cancelled, but only the
        // main-hand one acts, so one click never uses the crate twice.
        if (event.getHand() == InteractionHand.MAIN_HAND) {
            // Any exception from the crate logic is logged by guard instead of escaping into the
            // event bus.
            guard(() -> CrateManager.use(player, crate, event.getPos()));
        }
    }

    private static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Crate crate = crateAt(event.getLevel(), event.getPos());
        if (crate == null) {
            return;
        }
        event.setCanceled(true);
        // Left-click events also report later stages of the same click; acting only on START opens
        // the preview once per click.
        if (event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.START) {
            guard(() -> PreviewMenus.open(player, crate));
        }
    }

    private static void onBreak(BlockEvent.BreakEvent event) {
        // The break event gives a LevelAccessor, and only a real Level can supply the server for
        // the lookup.
        if (event.getLevel().isClientSide() || !(event.getLevel() instanceof Level level)) {
            return;
        }
        // crate blocks cannot be broken
        if (crateAt(level, event.getPos()) != null) {
            event.setCanceled(true);
        }
    }

    /**
     * Returns null when the level has no server or no crate is registered there; the key includes
     * the dimension, so equal coordinates in different dimensions stay distinct.
     */
    private static Crate crateAt(Level level, BlockPos pos) {
        MinecraftServer server = level.getServer();
        return server == null ? null : CrateManager.crateAt(server, GlobalPos.of(level.dimension(), pos));
    }

    /**
     * The crate manager ticks every tick; the early return below skips only the particle step,
     * since the hologram counter is handled first.
     */
    private static void tick(MinecraftServer server) {
        CrateManager.tick(server);

        if (++hologramTimer >= 40) {
            hologramTimer = 0;
            Holograms.sync(server);
        }

        // a light particle burst every 10 ticks
        if (++particleTimer < 10) {
            return;
        }
        particleTimer = 0;
        // Each registered location is skipped if its crate id is no longer loaded, the crate has
        // no particle, or the level or chunk is not loaded, so no chunks are loaded just for
        // effects.
        CrateLocations.get(server).all().forEach((pos, id) -> {
            Crate crate = CrateManager.crate(id);
            if (crate == null || crate.particle() == null) {
                return;
            }
            ServerLevel level = server.getLevel(pos.dimension());
            BlockPos p = pos.pos();
            if (level == null || !level.isLoaded(p)) {
                return;
            }
            // Sends 2 particles centred over the block and 1.1 above its base, spread 0.3
            // horizontally and 0.15 vertically, at speed 0.01.
            level.sendParticles(crate.particle(),
                    p.getX() + 0.5, p.getY() + 1.1, p.getZ() + 0.5,
                    2, 0.3, 0.15, 0.3, 0.01);
        });
    }

    /**
     * Catches Exception only; Errors still propagate.
     */
    private static void guard(Runnable action) {
        try {
            action.run();
        } catch (Exception e) {
            DrataRel.LOGGER.error("Crate interaction failed", e);
        }
    }
}
