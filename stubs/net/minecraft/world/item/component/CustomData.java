// Stand-in for Minecraft's CustomData (not the real class).
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/** A private copy of a compound tag; equal by content. */
public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }
    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    public CompoundTag copyTag() { return tag.copy(); }
    @Override
    public boolean equals(Object o) { return o instanceof CustomData d && tag.equals(d.tag); }
    @Override
    public int hashCode() { return tag.hashCode(); }
}
