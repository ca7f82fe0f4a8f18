/*
 * Rewards a fixed item stack: the Prize shows one copy, and each run of its give action hands over
 * a fresh copy.
 */
package com.dratarel.reward;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** Always hands out a copy of a fixed ItemStack. */
public record ItemReward(ItemStack stack, int weight, boolean broadcast) implements Reward {

    @Override
    public ItemStack preview() {
        return stack.copy();
    }

    @Override
    public Prize roll(ServerPlayer player, RandomSource random) {
        return new Prize(stack.copy(), stack.getHoverName(), broadcast, p -> {
            ItemStack give = stack.copy();
            // Whatever the inventory cannot take is dropped into the world instead.
            if (!p.getInventory().add(give)) {
                p.drop(give, false);
            }
            return true;
        });
    }
}
