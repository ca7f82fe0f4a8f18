// Stand-in for Minecraft's HolderLookup (not the real class).
package net.minecraft.core;

public interface HolderLookup {
    /** Access to data-driven registries; nothing here needs any. */
    interface Provider {}
}
