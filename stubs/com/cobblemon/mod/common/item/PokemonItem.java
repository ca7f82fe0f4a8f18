// Stand-in for Cobblemon's PokemonItem (not the real class).
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PokemonItem {
    private static final Item MODEL = new Item(ResourceLocation.parse("cobblemon:pokemon_model"), 1);

    private PokemonItem() {}

    /**
     * Ignores species and aspects, which Cobblemon's stack carries for rendering.
     */
    public static ItemStack from(Species species, String... aspects) { return new ItemStack(MODEL); }

    public static ItemStack from(Pokemon pokemon) { return from(pokemon.getSpecies()); }
}
