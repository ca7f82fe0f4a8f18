// Stand-in for Minecraft's ClipContext (not the real class).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another; the stand-in's blocks have one shape and there are no fluids. */
public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    /**
     * Only one shape here; Minecraft has more.
     */
    public enum Block { OUTLINE }

    public enum Fluid { NONE }
}
