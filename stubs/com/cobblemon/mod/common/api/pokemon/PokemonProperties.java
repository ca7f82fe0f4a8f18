// Stand-in for Cobblemon's PokemonProperties (not the real class).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.Locale;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Only a species word, level and shiny are read here, while Cobblemon's parser also reads many
 * other properties such as gender, nature and form.
 */
public final class PokemonProperties {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        // "mewtwo level=50 shiny=true": one species word, level=N, shiny=true|false; other keys ignored
        public PokemonProperties parse(String text) {
            PokemonProperties p = new PokemonProperties();
            for (String t : text.trim().split("\\s+")) {
                if (t.isEmpty()) continue;
                int eq = t.indexOf('=');
                if (eq < 0) { p.species = t; continue; }
                String k = t.substring(0, eq).toLowerCase(Locale.ROOT), v = t.substring(eq + 1);
                if (k.equals("level")) p.level = Integer.parseInt(v);
                else if (k.equals("shiny")) p.shiny = Boolean.parseBoolean(v);
            }
            return p;
        }
    }

    private String species;
    private Integer level;
    private Boolean shiny;

    public String getSpecies() { return species; }

    public Pokemon create() {
        Pokemon p = resolve().create(1);
        apply(p);
        return p;
    }

    public Pokemon create(ServerPlayer player) { return create(); }

    public void apply(Pokemon pokemon) {
        if (species != null) pokemon.setSpecies(resolve());
        if (level != null) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
    }

    private Species resolve() {
        if (species == null) throw new IllegalArgumentException("No species given");
        Species s = species.contains(":") ? PokemonSpecies.getByIdentifier(ResourceLocation.parse(species))
                : PokemonSpecies.getByName(species.toLowerCase(Locale.ROOT));
        if (s == null) throw new IllegalArgumentException("Unknown species: " + species);
        return s;
    }
}
