// Stand-in for Minecraft's AABB (not the real class).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** An axis-aligned box; a point lies in it only strictly inside, as the game's entity search tests it. */
public final class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /** The unit box of that block. */
    public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }

    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public boolean contains(double x, double y, double z) {
        // Minecraft includes the minimum edge; this stub excludes it.
        return x > minX && x < maxX && y > minY && y < maxY && z > minZ && z < maxZ;
    }
}
