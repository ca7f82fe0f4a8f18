// Stand-in for Minecraft's HitResult (not the real class).
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    /**
     * Minecraft adds ENTITY.
     */
    public enum Type { MISS, BLOCK }
}
