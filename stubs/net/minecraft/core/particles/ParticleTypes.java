// Stand-in for Minecraft's ParticleTypes (not the real class).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/**
 * Only these eight types exist here; Minecraft's class registers many more.
 */
public final class ParticleTypes {
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType ENCHANT = register("enchant");
    public static final SimpleParticleType HEART = register("heart");
    public static final SimpleParticleType PORTAL = register("portal");
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame");

    private ParticleTypes() {}

    private static SimpleParticleType register(String path) {
        return new SimpleParticleType(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
