// Stand-in for Cobblemon's PokemonSpecies (not the real class).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

/**
 * The registry here holds a fixed list of 70 species built in code, while Cobblemon's
 * PokemonSpecies loads every species from its data files.
 */
public final class PokemonSpecies {
    private static final String GEN1 = "Bulbasaur,Ivysaur,Venusaur,Charmander,Charmeleon,Charizard,Squirtle,Wartortle,"
            + "Blastoise,Caterpie,Metapod,Butterfree,Weedle,Kakuna,Beedrill,Pidgey,Pidgeotto,Pidgeot,Rattata,Raticate,"
            + "Spearow,Fearow,Ekans,Arbok,Pikachu,Raichu,Sandshrew,Sandslash,Nidoran♀,Nidorina,Nidoqueen,Nidoran♂,"
            + "Nidorino,Nidoking,Clefairy,Clefable,Vulpix,Ninetales,Jigglypuff,Wigglytuff,Zubat,Golbat,Oddish,Gloom,"
            + "Vileplume,Paras,Parasect,Venonat,Venomoth,Diglett,Dugtrio,Meowth,Persian,Psyduck,Golduck,Mankey,"
            + "Primeape,Growlithe,Arcanine,Poliwag";
    // name:dex:label:generation
    private static final String SPECIAL = "Articuno:144:legendary:1,Zapdos:145:legendary:1,Moltres:146:legendary:1,"
            + "Mewtwo:150:legendary:1,Mew:151:mythical:1,Celebi:251:mythical:2,Nihilego:793:ultra_beast:7,"
            + "Buzzwole:794:ultra_beast:7,Great Tusk:984:paradox:9,Iron Treads:990:paradox:9";
    private static final Map<String, Species> BY_NAME = new LinkedHashMap<>();

    static {
        String[] gen1 = GEN1.split(",");
        for (int i = 0; i < gen1.length; i++) add(gen1[i], i + 1, "gen1");
        for (String s : SPECIAL.split(",")) {
            String[] p = s.split(":");
            add(p[0], Integer.parseInt(p[1]), p[2], "gen" + p[3]);
        }
    }

    private static void add(String name, int dex, String... labels) {
        String key = name.toLowerCase(Locale.ROOT).replace("♀", "f").replace("♂", "m").replaceAll("[^a-z0-9]", "");
        BY_NAME.put(key, new Species(ResourceLocation.fromNamespaceAndPath("cobblemon", key), name, dex, Set.of(labels)));
    }

    private PokemonSpecies() {}

    public static Collection<Species> getImplemented() { return Collections.unmodifiableCollection(BY_NAME.values()); }

    public static Species getByName(String name) { return BY_NAME.get(name); }

    public static Species getByIdentifier(ResourceLocation id) {
        Species s = BY_NAME.get(id.getPath());
        return s != null && s.getResourceIdentifier().equals(id) ? s : null;
    }
}
