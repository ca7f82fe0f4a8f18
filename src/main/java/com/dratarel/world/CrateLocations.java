/*
 * Keeps a map from block positions in any dimension to crate ids and saves it with the world. get
 * fetches or creates the one instance stored on the overworld under a fixed name; set and remove
 * edit the map and mark it dirty so the game writes it out, and save and load convert it to and
 * from a list of tags holding dimension id, packed position and crate id.
 */
package com.dratarel.world;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/** Persists which blocks in the world act as crate blocks, and which crate each one triggers. */
public class CrateLocations extends SavedData {
    /**
     * Builds an empty instance when nothing is saved yet and calls load when saved data exists.
     */
    private static final Factory<CrateLocations> FACTORY =
            new Factory<>(CrateLocations::new, CrateLocations::load, null);

    private final Map<GlobalPos, String> crates = new HashMap<>();

    public static CrateLocations get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, "dratarel_locations");
    }

    /** Crate id bound to the block at this position, or null if it isn't a crate block. */
    public String crateAt(GlobalPos pos) {
        return crates.get(pos);
    }

    public void set(GlobalPos pos, String crateId) {
        crates.put(pos, crateId);
        // Setting an occupied position replaces its crate id, and the data is marked dirty even if
        // the id is unchanged.
        setDirty();
    }

    public boolean remove(GlobalPos pos) {
        boolean removed = crates.remove(pos) != null;
        // Only an actual removal marks the data dirty, so removing an unknown position triggers no
        // save.
        if (removed) setDirty();
        return removed;
    }

    public Map<GlobalPos, String> all() {
        // The view is read-only but live, so it reflects later set and remove calls.
        return Collections.unmodifiableMap(crates);
    }

    private static CrateLocations load(CompoundTag tag, HolderLookup.Provider registries) {
        CrateLocations data = new CrateLocations();
        ListTag list = tag.getList("crates", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.parse(c.getString("dim")));
            // BlockPos.of unpacks the long written by asLong in save; if two entries share a
            // position, the later one wins.
            data.crates.put(GlobalPos.of(dim, BlockPos.of(c.getLong("pos"))), c.getString("crate"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        crates.forEach((pos, id) -> {
            CompoundTag c = new CompoundTag();
            c.putString("dim", pos.dimension().location().toString());
            c.putLong("pos", pos.pos().asLong());
            c.putString("crate", id);
            list.add(c);
        });
        tag.put("crates", list);
        return tag;
    }
}
