package com.dratarel.reward;

import com.dratarel.cobblemon.CobblemonBridge;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * A Pokémon picked at random from a candidate pool each time this reward is
 * won, at a random level within a range and with a configurable shiny chance.
 */
public record RandomPokemonReward(ItemStack icon, List<String> candidates, int minLevel, int maxLevel,
                                  double shinyChance, String extraProperties, int weight, boolean broadcast)
        implements Reward {

    @Override
    public ItemStack preview() {
        return icon.copy();
    }

    @Override
    public Prize roll(ServerPlayer player, RandomSource random) {
        // Assumes a non-empty candidate list; an empty one makes nextInt throw.
        String species = candidates.get(random.nextInt(candidates.size()));
        // Level is inclusive on both ends, e.g. min 5 and max 10 gives nextInt(6), so 5 through
        // 10. Requires maxLevel >= minLevel.
        int level = minLevel + random.nextInt(maxLevel - minLevel + 1);
        // A chance of 0 never gives shiny and 1 always does, since nextDouble is below 1.
        boolean shiny = random.nextDouble() < shinyChance;
        return CobblemonBridge.rollSpecies(species, level, shiny, extraProperties, player, broadcast);
    }
}
