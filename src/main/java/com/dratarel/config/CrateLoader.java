/*
 * Builds the server's crate table from the config/dratarel folder, creating settings.json and a
 * crates folder with the shipped crates on first start. Settings are read first, then the pools
 * are refreshed, then every .json in crates/ is parsed in sorted name order into a Crate keyed by
 * its lower-cased file name. Faults never stop the load: each becomes a text prefixed with its
 * file name, a bad key item or particle is replaced, a bad reward is dropped, and a crate is left
 * out only when its file cannot be read, building it throws, or no reward keeps a positive weight.
 * The collected problems are logged and returned in the Result next to the settings and the
 * crates.
 */
package com.dratarel.config;

import com.dratarel.DrataRel;
import com.dratarel.cobblemon.CobblemonBridge;
import com.dratarel.crate.Crate;
import com.dratarel.crate.CrateKey;
import com.dratarel.crate.PokemonCategory;
import com.dratarel.pool.Pools;
import com.dratarel.pool.SpeciesInfo;
import com.dratarel.reward.CommandReward;
import com.dratarel.reward.ItemReward;
import com.dratarel.reward.PokemonReward;
import com.dratarel.reward.RandomPokemonReward;
import com.dratarel.reward.Reward;
import com.dratarel.util.Items;
import com.dratarel.util.Texts;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

/** Reads config/dratarel: settings.json and one crate a file in crates/, reporting what it leaves out. */
public final class CrateLoader {
    /**
     * Pretty printing only shapes the settings.json written on first start; crate files are only
     * read.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * crates keeps the load order of the sorted file names; problems holds the same texts that
     * were logged.
     */
    public record Result(Settings settings, Map<String, Crate> crates, List<String> problems) {
    }

    // A crate file as written; Gson keeps these defaults for absent fields.
    private static final class CrateFile {
        /**
         * Null falls back to the crate id, and also shapes the default key name.
         */
        String displayName;
        /**
         * Must match a PokemonCategory constant in any case; otherwise valueOf throws and load
         * skips the whole crate.
         */
        String category = "normal";
        KeyFile key = new KeyFile();
        /**
         * Passed to Crate without any range check here.
         */
        int rewardsPerOpen = 1;
        boolean spin = true;
        boolean shiftInstantOpen = true;
        /**
         * Null means no particle; an unknown id is reported and also gives none.
         */
        String particle;
        List<String> openMessages = List.of();
        List<String> hologram = List.of();
        /**
         * Passed through as written; the tests read it as blocks above the crate block.
         */
        double hologramHeight = 2;
        List<RewardFile> rewards = List.of();
    }

    /**
     * The key item's settings; the default item is also the fallback when the written one fails to
     * parse.
     */
    private static final class KeyFile {
        String item = "minecraft:tripwire_hook";
        /**
         * Null gives the crate's display name plus " Key", for example "Normal Crate Key".
         */
        String name;
        List<String> lore = List.of();
        boolean glow;
    }

    // One shape for every reward type; each type reads only its own fields.
    private static final class RewardFile {
        /**
         * The empty default reaches the switch's default branch, so a reward without a type is
         * reported as unknown.
         */
        String type = "";
        /**
         * Taken as written; the crate is kept only if at least one reward ends up with a weight
         * above zero.
         */
        int weight = 1;
        boolean broadcast;
        String item = "";
        int count = 1;
        /**
         * Null gives paper for a command reward and the first candidate's Pokémon icon for
         * random_pokemon.
         */
        String icon;
        String name;
        List<String> commands = List.of();
        String properties = "";
        /**
         * Null draws from every pool, not from a pool named "any" (that word only appears in the
         * message).
         */
        String pool;
        int minLevel = 1;
        /**
         * Null gives max(minLevel, 30): minLevel 5 gives 30, minLevel 40 gives 40.
         */
        Integer maxLevel;
        double shinyChance;
        String extraProperties = "";
    }

    private CrateLoader() {
    }

    /**
     * The registries are needed to parse item texts into stacks with their components.
     */
    public static Result load(HolderLookup.Provider registries) {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("dratarel");
        List<String> problems = new ArrayList<>();
        // Settings come first because the pool refresh takes their special labels.
        Settings settings = settings(dir.resolve("settings.json"), problems);
        // Categories and random_pokemon candidates read the pools, so they must be current first.
        Pools.refresh(settings.specialLabels, CobblemonBridge.allSpecies());
        Map<String, Crate> crates = new LinkedHashMap<>();
        // Files.list is not recursive; if it fails, one "crates: " problem is added and no crate
        // is loaded.
        try (Stream<Path> list = Files.list(defaults(dir.resolve("crates")))) {
            // Sorting makes the load order and the order of reported problems the same on every
            // start.
            for (Path file : list.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                String name = file.getFileName().toString();
                // Drops the five characters of ".json" and lower-cases, so "Normal_Crate.json"
                // gives the id normal_crate; two names differing only in case share an id and the
                // later put replaces the earlier.
                String id = name.substring(0, name.length() - 5).toLowerCase(Locale.ROOT);
                // Every problem carries the file name, giving texts like "rules.json: reward 1:
                // ...".
                Consumer<String> problem = p -> problems.add(name + ": " + p);
                try {
                    // Gson returns null for an empty file; requireNonNull turns that into an
                    // exception reported as "crate skipped: empty file".
                    CrateFile f = Objects.requireNonNull(GSON.fromJson(Files.readString(file), CrateFile.class),
                            "empty file");
                    Crate crate = crate(id, f, registries, settings, problem);
                    // A null crate has already reported why it was left out.
                    if (crate != null) crates.put(id, crate);
                } catch (JsonParseException e) {
                    // Gson wraps the reader's error and may add a help link on a second line.
                    Throwable why = e.getCause() != null ? e.getCause() : e;
                    // Only the first line of the message is kept, so the report stays one line.
                    problem.accept("bad JSON, crate skipped (" + why.getMessage().lines().findFirst().orElse("") + ")");
                } catch (Exception e) {
                    // Falls back to the exception's own text when it has no message; this also
                    // catches an unknown category.
                    problem.accept("crate skipped: " + (e.getMessage() != null ? e.getMessage() : e));
                }
            }
        } catch (IOException e) {
            // The folder could not be listed or created; settings still load.
            problems.add("crates: " + e);
        }
        // Problems found at server start reach no chat, so they are logged as well.
        problems.forEach(p -> DrataRel.LOGGER.warn("{}", p));
        return new Result(settings, crates, problems);
    }

    /** 0.125 gives "12.5%", 1/3 "33.33%", 1 "100%". */
    public static String percent(double fraction) {
        // Multiplies by 100, rounds half up to two places, then strips zeros; toPlainString is
        // needed because 100.00 stripped is 1E+2, which would print in scientific form.
        return BigDecimal.valueOf(fraction * 100)
                .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%";
    }

    /**
     * Writes default settings when the file is missing, then reads the file back either way; any
     * failure (I/O, bad JSON, empty file) is reported and fresh defaults are used without
     * rewriting the file.
     */
    private static Settings settings(Path file, List<String> problems) {
        try {
            if (Files.notExists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(new Settings()));
            }
            return Objects.requireNonNull(GSON.fromJson(Files.readString(file), Settings.class), "empty file");
        } catch (Exception e) {
            problems.add("settings.json: " + e.getMessage() + ", using defaults");
            return new Settings();
        }
    }

    /** A missing crates folder is created with the crates shipped in the jar. */
    private static Path defaults(Path dir) throws IOException {
        // Only a missing folder is filled; an existing folder with no crate files stays empty.
        if (Files.notExists(dir)) {
            Files.createDirectories(dir);
            for (String name : List.of("normal_crate.json", "legendary_crate.json")) {
                try (InputStream in = CrateLoader.class.getResourceAsStream("/dratarel/crates/" + name)) {
                    // A resource absent from the jar is skipped without a report.
                    if (in != null) Files.copy(in, dir.resolve(name));
                }
            }
        }
        return dir;
    }

    private static Crate crate(String id, CrateFile f, HolderLookup.Provider registries, Settings settings,
                               Consumer<String> problem) throws CommandSyntaxException {
        String displayName = f.displayName != null ? f.displayName : id;
        // Throws IllegalArgumentException for an unknown category, which load reports as a skipped
        // crate.
        PokemonCategory category = PokemonCategory.valueOf(f.category.toUpperCase(Locale.ROOT));
        // A bad key item is reported with its own prefix and replaced, not a reason to skip the
        // crate.
        ItemStack base = item(registries, f.key.item, 1, p -> problem.accept("key: " + p + ", using the default"));
        // The fallback parse of the default item is not caught here; a CommandSyntaxException goes
        // up to load.
        CrateKey key = new CrateKey(base != null ? base : Items.parse(registries, new KeyFile().item, 1),
                f.key.name != null ? f.key.name : displayName + " Key", f.key.lore, f.key.glow);

        // Both a text that is not a valid id and an id the registry lacks leave this null, so one
        // message covers both.
        SimpleParticleType particle = null;
        if (f.particle != null) {
            try {
                particle = BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse(f.particle));
            } catch (IllegalArgumentException ignored) {
                // Not even a valid id: reported below like an unknown one.
            }
            if (particle == null) problem.accept("unknown particle '" + f.particle + "', no particle");
        }

        List<Reward> rewards = new ArrayList<>();
        // Rewards are numbered from 1 in messages, so the third entry reports as "reward 3: ".
        for (int i = 0; i < f.rewards.size(); i++) {
            String where = "reward " + (i + 1) + ": ";
            Reward r = reward(f.rewards.get(i), category, registries, settings, p -> problem.accept(where + p));
            if (r != null) rewards.add(r);
        }
        // Also true for an empty reward list, so a crate with no usable rewards is skipped, as
        // zero.json is in the tests.
        if (rewards.stream().noneMatch(r -> r.weight() > 0)) {
            problem.accept("no reward with a positive weight, crate skipped");
            return null;
        }
        // The reward list is copied into an unmodifiable list; the other lists are passed as Gson
        // built them.
        return new Crate(id, displayName, category, key, f.rewardsPerOpen, f.spin, f.shiftInstantOpen, particle,
                f.openMessages, f.hologram, f.hologramHeight, List.copyOf(rewards));
    }

    private static Reward reward(RewardFile r, PokemonCategory category, HolderLookup.Provider registries,
                                 Settings settings, Consumer<String> problem) {
        int weight = r.weight;
        // The type is matched exactly and is case-sensitive.
        switch (r.type) {
            case "item" -> {
                // An item reward that fails to parse is dropped alone; the rest of the crate
                // stays.
                ItemStack stack = item(registries, r.item, r.count, problem);
                return stack == null ? null : new ItemReward(stack, weight, r.broadcast);
            }
            case "command" -> {
                ItemStack icon = item(registries, r.icon != null ? r.icon : "minecraft:paper", 1, problem);
                if (icon == null) return null;
                // The preview shows the icon, so it carries the reward's name.
                if (r.name != null) icon.set(DataComponents.CUSTOM_NAME, Texts.legacy(r.name));
                // Read after the name is set, so it is the custom name when one is given,
                // otherwise the item's own name.
                return new CommandReward(icon, icon.getHoverName(), r.commands, weight, r.broadcast);
            }
            case "pokemon" -> {
                // Null means no known species was found in the properties text.
                String species = CobblemonBridge.speciesIdOf(r.properties);
                // A known species the crate's category refuses is reported by name, for example
                // mewtwo in a normal crate.
                if (species == null || !category.allows(species)) {
                    problem.accept(species == null ? "no known species in '" + r.properties + "'"
                            : species + " is not allowed in a " + name(category) + " crate");
                    return null;
                }
                // Keeps the full properties text; the species found above was only used for the
                // check.
                return new PokemonReward(r.properties, weight, r.broadcast);
            }
            case "random_pokemon" -> {
                return randomPokemon(r, category, registries, settings, weight, problem);
            }
            default -> {
                problem.accept("unknown reward type '" + r.type + "'");
                return null;
            }
        }
    }

    private static Reward randomPokemon(RewardFile r, PokemonCategory category, HolderLookup.Provider registries,
                                        Settings settings, int weight, Consumer<String> problem) {
        // Members of every pool, or of the one named, keeping only species the category allows and
        // not listed in excludedSpecies by full id.
        List<String> candidates = (r.pool == null ? Pools.names() : List.of(r.pool)).stream()
                .flatMap(p -> Pools.members(p).stream())
                .filter(s -> category.allows(s.id()) && !settings.excludedSpecies.contains(s.id()))
                // Each pool is in dex order, but several pools together need sorting again.
                .sorted(Comparator.comparingInt(SpeciesInfo::dex).thenComparing(SpeciesInfo::id))
                .map(SpeciesInfo::id).distinct().toList();
        // The same default as described on maxLevel; an explicit max below minLevel is refused
        // below.
        int max = r.maxLevel != null ? r.maxLevel : Math.max(r.minLevel, 30);
        if (candidates.isEmpty() || max < r.minLevel) {
            // The level check wins when both apply, so minLevel 5 with maxLevel 3 reports the
            // levels even if no species fit.
            problem.accept(max < r.minLevel ? "maxLevel " + max + " is below minLevel " + r.minLevel
                    : "no species of pool '" + (r.pool == null ? "any" : r.pool) + "' fit a "
                    + name(category) + " crate");
            return null;
        }
        // Without an icon the first candidate is shown, which after sorting is the one with the
        // lowest dex number.
        ItemStack icon = r.icon != null ? item(registries, r.icon, 1, problem)
                : CobblemonBridge.icon(candidates.getFirst());
        if (icon == null) return null;
        // Always sets the name, even on a given icon: pool ultra_beast gives "Random ultra beast
        // Pokémon", no pool gives "Random Pokémon".
        icon.set(DataComponents.CUSTOM_NAME,
                Texts.legacy("&fRandom " + (r.pool == null ? "" : r.pool.replace('_', ' ') + " ") + "Pokémon"));
        return new RandomPokemonReward(icon, candidates, r.minLevel, max, r.shinyChance, r.extraProperties,
                weight, r.broadcast);
    }

    /** Parses an item text, or reports it and gives null. */
    private static ItemStack item(HolderLookup.Provider registries, String text, int count, Consumer<String> problem) {
        // Only a CommandSyntaxException is turned into a report; the count is passed on as given.
        try {
            return Items.parse(registries, text, count);
        } catch (CommandSyntaxException e) {
            problem.accept("bad item '" + text + "' (" + e.getMessage() + ")");
            return null;
        }
    }

    private static String name(PokemonCategory category) {
        // Lower-cases the constant for messages, so LEGENDARY reads as "legendary".
        return category.name().toLowerCase(Locale.ROOT);
    }
}
