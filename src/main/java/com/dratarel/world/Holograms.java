package com.dratarel.world;

import com.dratarel.DrataRel;
import com.dratarel.crate.Crate;
import com.dratarel.crate.CrateManager;
import com.dratarel.util.Texts;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Keeps one floating TextDisplay above every loaded crate block that has hologram lines. */
public final class Holograms {
    private static final String TAG = "dratarel_holo";
    private static final String HASH_PREFIX = "dratarel_holo_";

    private Holograms() {}

    /** Reconciles holograms with configured crates and block locations. Safe/idempotent to call any time. */
    public static void sync(MinecraftServer server) {
        // Only loaded chunks are touched; unloaded crates are handled once sync runs again after
        // they load. One failing crate is logged without stopping the rest.
        CrateLocations.get(server).all().forEach((pos, id) -> {
            ServerLevel level = server.getLevel(pos.dimension());
            if (level == null || !level.isLoaded(pos.pos())) return;
            try {
                sync(level, pos.pos(), CrateManager.crate(id));
            } catch (Exception e) {
                DrataRel.LOGGER.error("Could not update hologram at {}", pos, e);
            }
        });
    }

    public static void remove(MinecraftServer server, GlobalPos pos) {
        ServerLevel level = server.getLevel(pos.dimension());
        // Discards every display tagged with this block, not just one.
        if (level != null) existing(level, pos.pos()).forEach(Entity::discard);
    }

    private static void sync(ServerLevel level, BlockPos pos, Crate crate) {
        List<Display.TextDisplay> current = existing(level, pos);
        // An unknown crate id or empty hologram list clears any leftover display.
        if (crate == null || crate.hologram().isEmpty()) {
            current.forEach(Entity::discard);
            return;
        }
        Component text = text(crate.hologram());
        String json = Component.Serializer.toJson(text, level.registryAccess());
        // The hash covers text and height, so changing either forces a respawn while unchanged
        // config leaves the entity alone.
        String hash = HASH_PREFIX + Integer.toHexString((json + crate.hologramHeight()).hashCode());
        // More than one display counts as out of date, so duplicates are cleaned up.
        if (current.size() == 1 && current.getFirst().getTags().contains(hash)) {
            return; // already up to date
        }
        current.forEach(Entity::discard);

        Display.TextDisplay display = EntityType.TEXT_DISPLAY.create(level);
        // Creating the entity can return null; in that case the old displays are gone and nothing
        // replaces them until the next sync.
        if (display == null) return;
        CompoundTag tag = new CompoundTag();
        tag.putString("text", json);
        tag.putString("billboard", "center");
        tag.putInt("line_width", 250);
        tag.putInt("background", 0x40000000); // translucent black
        // Properties are set through NBT loading using the entity's save keys.
        display.load(tag);
        // Centred on the block horizontally, hologramHeight blocks above its base.
        display.setPos(pos.getX() + 0.5, pos.getY() + crate.hologramHeight(), pos.getZ() + 0.5);
        display.addTag(TAG);
        display.addTag(at(pos));
        display.addTag(hash);
        level.addFreshEntity(display);
    }

    private static List<Display.TextDisplay> existing(ServerLevel level, BlockPos pos) {
        // The search box spans the block's whole column, so a hologram at any height is found;
        // the block's own tag keeps a crate above or below it from claiming its display.
        AABB box = new AABB(pos).inflate(0.5, Level.MAX_ENTITY_SPAWN_Y, 0.5);
        return level.getEntities(EntityType.TEXT_DISPLAY, box, e -> e.getTags().contains(at(pos)));
    }

    private static String at(BlockPos pos) {
        return TAG + "_at_" + pos.getX() + "_" + pos.getY() + "_" + pos.getZ();
    }

    private static Component text(List<String> lines) {
        MutableComponent out = Component.empty();
        for (int i = 0; i < lines.size(); i++) {
            // Lines are joined with newlines inside one component so a single display shows them
            // all.
            if (i > 0) out.append("\n");
            out.append(Texts.legacy(lines.get(i)));
        }
        return out;
    }
}
