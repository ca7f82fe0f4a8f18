package com.dratarel.reward;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** A single entry in a crate's reward pool. */
public interface Reward {

    /**
     * Relative weight of this entry in its crate's pool; the chance is weight divided by the
     * pool's total.
     */
    int weight();

    /** Item used to represent this reward. */
    ItemStack preview();

    /** Rolls this reward and returns the prize that should be delivered. */
    Prize roll(ServerPlayer player, RandomSource random);
}
