// Stand-in for Minecraft's SavedData (not the real class).
package net.minecraft.world.level.saveddata;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    /**
     * Never cleared here; Minecraft clears it after writing.
     */
    private boolean dirty;

    public void setDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    /** How to make new data and how to load saved data; the data-fix type may be null. */
    public record Factory<T extends SavedData>(Supplier<T> constructor,
                                               BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer,
                                               Object type) {
    }
}
