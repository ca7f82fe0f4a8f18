/*
 * Rewards one fixed Pokémon described by a property string, handing both the preview icon and the
 * roll, with its delivery action, to CobblemonBridge.
 */
package com.dratarel.reward;

import com.dratarel.cobblemon.CobblemonBridge;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** A fixed Pokémon described by a config property string, e.g. "mewtwo level=50". */
public record PokemonReward(String properties, int weight, boolean broadcast) implements Reward {

    @Override
    public ItemStack preview() {
        return CobblemonBridge.previewFixed(properties);
    }

    @Override
    public Prize roll(ServerPlayer player, RandomSource random) {
        return CobblemonBridge.rollFixed(properties, player, broadcast);
    }
}
