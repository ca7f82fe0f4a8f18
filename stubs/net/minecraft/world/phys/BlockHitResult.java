// Stand-in for Minecraft's BlockHitResult (not the real class).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** The block a ray hit, or a miss when the block is null. */
public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(BlockPos pos) {
        this.pos = pos;
    }

    @Override
    public Type getType() {
        return pos == null ? Type.MISS : Type.BLOCK;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
