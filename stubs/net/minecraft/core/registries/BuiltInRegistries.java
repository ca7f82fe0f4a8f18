// Stand-in for Minecraft's BuiltInRegistries (not the real class).
package net.minecraft.core.registries;

import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<SimpleParticleType> PARTICLE_TYPE = new Registry<>();

    // Loads the constant classes, so their entries are registered before any lookup.
    static {
        Objects.hash(Items.BARRIER, ParticleTypes.FLAME);
    }

    private BuiltInRegistries() {}
}
