/*
 * Wraps the Cobblemon calls for listing species, resolving property strings, building display
 * items and creating Pokémon prizes. Each public method catches any Throwable from Cobblemon and
 * falls back instead of throwing: a partial or empty list, null, a paper icon, a red barrier item,
 * or a prize that gives nothing. A prize pairs a display item built by display with a callback
 * that adds the Pokémon, already created when the prize is made, to a player's party only when the
 * callback is invoked.
 */
package com.dratarel.cobblemon;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.dratarel.DrataRel;
import com.dratarel.pool.SpeciesInfo;
import com.dratarel.reward.Prize;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Wraps the Cobblemon API calls the mod needs.
 */
public final class CobblemonBridge {

    private CobblemonBridge() {}

    // ---------------------------------------------------------------- species

    public static List<SpeciesInfo> allSpecies() {
        // If reading fails partway, the species collected so far are still returned, so the list
        // can be partial or empty.
        List<SpeciesInfo> out = new ArrayList<>();
        try {
            for (Species s : PokemonSpecies.getImplemented()) {
                out.add(new SpeciesInfo(
                        s.getResourceIdentifier().toString(),
                        s.getTranslatedName().getString(),
                        s.getNationalPokedexNumber(),
                        Set.copyOf(s.getLabels())));
            }
        } catch (Throwable t) {
            DrataRel.LOGGER.error("Could not read Cobblemon species list", t);
        }
        return out;
    }

    /**
     * Resolves a Pokémon properties string to a species id, or null if it
     * names no known species.
     */
    public static String speciesIdOf(String properties) {
        try {
            // Only the species part of the parsed properties is used; a null species means the
            // string names none.
            String name = PokemonProperties.Companion.parse(properties).getSpecies();
            if (name == null) return null;
            // A namespaced name such as cobblemon:pikachu is looked up by identifier. A bare name
            // is lowercased with Locale.ROOT and looked up by name, so the default locale cannot
            // change its letters.
            Species s = name.contains(":")
                    ? PokemonSpecies.getByIdentifier(ResourceLocation.parse(name))
                    : PokemonSpecies.getByName(name.toLowerCase(Locale.ROOT));
            return s == null ? null : s.getResourceIdentifier().toString();
        } catch (Throwable t) {
            // Parse and lookup errors are treated the same as an unknown species.
            return null;
        }
    }

    /** Item showing the species, or paper if it is unknown. */
    public static ItemStack icon(String speciesId) {
        try {
            Species s = PokemonSpecies.getByIdentifier(ResourceLocation.parse(speciesId));
            if (s != null) return PokemonItem.from(s, new String[0]);
        } catch (Throwable t) {
            // The failure is logged at debug level only, and execution falls through to the paper
            // fallback.
            DrataRel.LOGGER.debug("No icon for {}", speciesId, t);
        }
        return new ItemStack(Items.PAPER);
    }

    // ----------------------------------------------------------------- create

    /** Display item for a properties string, or a barrier if it is invalid. */
    public static ItemStack previewFixed(String properties) {
        try {
            // The Pokémon is created without a player and used only to build the display item;
            // nobody receives it.
            return display(PokemonProperties.Companion.parse(properties).create());
        } catch (Throwable t) {
            DrataRel.LOGGER.error("Could not create Pokémon '{}'", properties, t);
            return invalid(properties);
        }
    }

    public static Prize rollFixed(String properties, ServerPlayer recipient, boolean broadcast) {
        try {
            // The recipient is passed to creation, but the Pokémon only reaches a party when the
            // returned prize's callback runs.
            return prize(PokemonProperties.Companion.parse(properties).create(recipient), broadcast);
        } catch (Throwable t) {
            DrataRel.LOGGER.error("Could not create Pokémon '{}'", properties, t);
            return failed(properties);
        }
    }

    /**
     * Builds a Pokémon of the given species and level and sets the shiny flag. extraSpec is
     * applied after setShiny, so any property it sets, shiny included, takes effect last.
     */
    public static Prize rollSpecies(String speciesId, int level, boolean shiny,
                                    String extraSpec, ServerPlayer recipient,
                                    boolean broadcast) {
        try {
            Species species = PokemonSpecies.getByIdentifier(ResourceLocation.parse(speciesId));
            // An unknown species yields the empty failed prize instead of throwing.
            if (species == null) return failed(speciesId);
            Pokemon pokemon = species.create(level);
            pokemon.setShiny(shiny);
            // A null or blank extraSpec is skipped entirely.
            if (extraSpec != null && !extraSpec.isBlank()) {
                PokemonProperties.Companion.parse(extraSpec).apply(pokemon);
            }
            return prize(pokemon, broadcast);
        } catch (Throwable t) {
            DrataRel.LOGGER.error("Could not create Pokémon '{}'", speciesId, t);
            return failed(speciesId);
        }
    }

    /**
     * The callback captures this one Pokémon instance, so every invocation tries to add the same
     * instance. It returns the party add result, or false when adding throws.
     */
    private static Prize prize(Pokemon pokemon, boolean broadcast) {
        ItemStack display = display(pokemon);
        return new Prize(display, display.getHoverName(), broadcast,
                player -> {
                    try {
                        return PlayerExtensionsKt.party(player).add(pokemon);
                    } catch (Throwable t) {
                        DrataRel.LOGGER.error("Could not give Pokémon to {}",
                                player.getGameProfile().getName(), t);
                        return false;
                    }
                });
    }

    private static ItemStack display(Pokemon pokemon) {
        ItemStack stack = PokemonItem.from(pokemon);
        // The name is non-italic, overriding item-name italics, and gold for shiny or white
        // otherwise.
        MutableComponent name = pokemon.getSpecies().getTranslatedName().copy()
                .withStyle(s -> s.withItalic(false)
                        .withColor(pokemon.getShiny() ? ChatFormatting.GOLD : ChatFormatting.WHITE));
        // A shiny Pokémon gets a gold star prefix, e.g. "★ Pikachu Lv. 25" against "Pikachu Lv.
        // 25" for a normal one.
        if (pokemon.getShiny()) {
            name = Component.literal("★ ")
                    .withStyle(s -> s.withItalic(false).withColor(ChatFormatting.GOLD))
                    .append(name);
        }
        name.append(Component.literal(" Lv. " + pokemon.getLevel())
                .withStyle(s -> s.withItalic(false).withColor(ChatFormatting.GRAY)));
        // The custom name replaces the default hover name, and prize() reuses it as the prize's
        // name component.
        stack.set(DataComponents.CUSTOM_NAME, name);
        return stack;
    }

    private static ItemStack invalid(String what) {
        ItemStack stack = new ItemStack(Items.BARRIER);
        // The red name repeats the rejected input so the broken entry can be found in the server
        // log.
        stack.set(DataComponents.CUSTOM_NAME,
                Component.literal("Invalid Pokémon: " + what).withStyle(ChatFormatting.RED));
        com.dratarel.util.Items.appendLore(stack, List.of(
                Component.literal("Check the server log").withStyle(ChatFormatting.GRAY)));
        return stack;
    }

    private static Prize failed(String what) {
        // Placeholder prize that gives nothing.
        ItemStack stack = invalid(what);
        // Broadcasting is off, and the callback returns false for every player.
        return new Prize(stack, stack.getHoverName(), /* silent */ false, p -> false);
    }
}
