// Stand-in for Minecraft's SimpleParticleType (not the real class).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SimpleParticleType {
    private final ResourceLocation id;

    /**
     * Unlike Minecraft, construction itself registers the type.
     */
    public SimpleParticleType(ResourceLocation id) {
        this.id = id;
        BuiltInRegistries.PARTICLE_TYPE.register(id, this);
    }

    @Override
    public String toString() { return id.toString(); }
}
