/*
 * Immutable description of one crate with a weighted draw over its rewards: totalWeight sums the
 * reward weights, and pick maps a random roll in that range onto one reward.
 */
package com.dratarel.crate;

import com.dratarel.reward.Reward;

import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/** A fully-resolved crate, ready to use. */
public record Crate(String id,
                    String displayName,
                    PokemonCategory category,
                    CrateKey key,
                    int rewardsPerOpen,
                    boolean spin,
                    boolean shiftInstantOpen,
                    SimpleParticleType particle,
                    List<String> openMessages,
                    List<String> hologram,
                    double hologramHeight,
                    List<Reward> rewards) {

    public int totalWeight() {
        return rewards.stream().mapToInt(Reward::weight).sum();
    }

    /** Weighted random pick by reward weight. */
    public Reward pick(RandomSource random) {
        // The roll is in [0, totalWeight), so a crate needs a positive total weight for this call;
        // with weights 70, 25 and 5, a roll of 80 becomes 10, then -15, and the second reward is
        // picked.
        int roll = random.nextInt(totalWeight());
        for (Reward reward : rewards) {
            roll -= reward.weight();
            if (roll < 0) {
                return reward;
            }
        }
        // Fallback for when no reward brought the roll below zero.
        return rewards.getLast();
    }
}
