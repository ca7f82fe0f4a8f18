// Stand-in for Cobblemon's Species (not the real class).
package com.cobblemon.mod.common.pokemon;

import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public final class Species {
    private final ResourceLocation id;
    private final String name;
    private final int dex;
    private final Set<String> labels;

    public Species(ResourceLocation id, String name, int dex, Set<String> labels) {
        this.id = id; this.name = name; this.dex = dex; this.labels = labels;
    }

    public ResourceLocation getResourceIdentifier() { return id; }
    /**
     * Gives the plain name as a literal, where Cobblemon gives a translatable name component.
     */
    public MutableComponent getTranslatedName() { return Component.literal(name); }
    public int getNationalPokedexNumber() { return dex; }
    public Set<String> getLabels() { return labels; }
    public Pokemon create(int level) { return new Pokemon(this, level); }
}
