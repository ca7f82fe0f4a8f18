package com.dratarel.reward;

import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The result of rolling a reward: the item to display, its name, whether it
 * is broadcast, and the action that delivers the reward.
 *
 * @param give returns {@code true} once the prize has been delivered.
 */
public record Prize(ItemStack display, Component name, boolean broadcast, Predicate<ServerPlayer> give) {
}
