/*
 * Keeps the species catalogue, manual pool edits and derived member lists in static state. refresh
 * must run first: it stores the special labels, orders species by dex then id, loads edits from
 * the JSON file and rebuilds the member lists. isMember decides membership: an explicit remove
 * wins, then an explicit add, then the label rule in baseMember. add, remove and move store only
 * deviations from that rule, and reset clears them; each ends in save, which drops empty edits,
 * writes the file and rebuilds, so members reflects the change immediately.
 */
package com.dratarel.pool;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dratarel.DrataRel;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Species pools built from labels:
 *
 * <ul>
 *   <li>Each special pool is named after a special label. A species belongs if it carries that label.
 *   <li>Normal is the complement: all species except those carrying any special label.
 * </ul>
 *
 * Manual edits (add/remove) are persisted in {@code config/dratarel/pools.json} and always win
 * over the label rules.
 */
public final class Pools {
    public static final String NORMAL = "normal";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("dratarel").resolve("pools.json");

    /**
     * One pool's deviations from the label rule; TreeSet removes duplicates and keeps ids sorted
     * in the saved JSON.
     */
    public static class Edit {
        public TreeSet<String> add = new TreeSet<>();
        public TreeSet<String> remove = new TreeSet<>();
    }

    /**
     * Special pool names; their order sets the order of names after normal.
     */
    private static List<String> specialLabels = List.of();
    /**
     * Keyed by full id, iterated in dex-then-id order; for duplicate ids the last one supplied
     * wins.
     */
    private static Map<String, SpeciesInfo> species = new LinkedHashMap<>();
    private static Map<String, Edit> edits = new LinkedHashMap<>();
    /**
     * Cache filled by rebuild; members reads only this, so it stays stale until the next rebuild.
     */
    private static Map<String, List<SpeciesInfo>> members = new LinkedHashMap<>();

    private Pools() {
    }

    public static void refresh(List<String> special, List<SpeciesInfo> all) {
        specialLabels = List.copyOf(special);
        Map<String, SpeciesInfo> byId = new LinkedHashMap<>();
        all.stream()
                .sorted(Comparator.comparingInt(SpeciesInfo::dex).thenComparing(SpeciesInfo::id))
                .forEach(s -> byId.put(s.id(), s));
        species = byId;
        edits = readEdits();
        rebuild();
    }

    /**
     * Normal is always first, followed by the special labels; a new list is built on each call.
     */
    public static List<String> names() {
        List<String> names = new ArrayList<>();
        names.add(NORMAL);
        names.addAll(specialLabels);
        return names;
    }

    public static boolean exists(String pool) {
        return names().contains(pool);
    }

    public static List<SpeciesInfo> members(String pool) {
        // An unknown pool name yields an empty list, not null.
        return members.getOrDefault(pool, List.of());
    }

    public static boolean isMember(String pool, String speciesId) {
        Edit edit = edits.get(pool);
        // remove is checked before add, so an id present in both sets counts as excluded.
        if (edit != null && edit.remove.contains(speciesId)) {
            return false;
        }
        if (edit != null && edit.add.contains(speciesId)) {
            return true;
        }
        SpeciesInfo s = species.get(speciesId);
        // An id missing from the catalogue is a member only through an explicit add.
        return s != null && baseMember(pool, s);
    }

    public static List<String> poolsOf(String speciesId) {
        return names().stream().filter(p -> isMember(p, speciesId)).toList();
    }

    public static boolean isSpecial(String speciesId) {
        // Counts only the special pools, after edits; membership in normal does not make a species
        // special.
        return specialLabels.stream().anyMatch(p -> isMember(p, speciesId));
    }

    /** Finds a species by full id ({@code cobblemon:pikachu}), short id, or name. */
    public static SpeciesInfo find(String input) {
        String key = input.toLowerCase(Locale.ROOT);
        // Input without a namespace is tried as a cobblemon id, so "Pikachu" looks up
        // cobblemon:pikachu; otherwise the first species in dex order whose short id or name
        // matches is returned.
        SpeciesInfo exact = species.get(key.contains(":") ? key : "cobblemon:" + key);
        if (exact != null) {
            return exact;
        }
        return species.values().stream()
                .filter(s -> s.shortId().equals(key) || s.name().equalsIgnoreCase(key))
                .findFirst()
                .orElse(null);
    }

    public static List<String> speciesIds() {
        return species.values().stream().map(SpeciesInfo::shortId).toList();
    }

    public static void add(String pool, String speciesId) {
        Edit edit = edit(pool);
        // The add entry is stored only when the label rule would not already include the species;
        // adding a species labelled with the pool just clears its removal.
        edit.remove.remove(speciesId);
        SpeciesInfo s = species.get(speciesId);
        if (s == null || !baseMember(pool, s)) {
            edit.add.add(speciesId);
        }
        save();
    }

    public static void remove(String pool, String speciesId) {
        Edit edit = edit(pool);
        edit.add.remove(speciesId);
        SpeciesInfo s = species.get(speciesId);
        // A removal is recorded only against a rule-based membership; for anything else, clearing
        // the add entry is enough.
        if (s != null && baseMember(pool, s)) {
            edit.remove.add(speciesId);
        }
        save();
    }

    /**
     * Drops the species from every other pool, normal included; these edits reach disk through the
     * save at the end of the final add.
     */
    public static void move(String speciesId, String pool) {
        for (String other : names()) {
            if (other.equals(pool)) {
                continue;
            }
            Edit edit = edit(other);
            edit.add.remove(speciesId);
            SpeciesInfo s = species.get(speciesId);
            if (s != null && baseMember(other, s)) {
                edit.remove.add(speciesId);
            }
        }
        add(pool, speciesId);
    }

    public static void reset(String speciesId) {
        // Only pools that already have edits are touched, returning the species to the pure label
        // rule.
        edits.values().forEach(e -> {
            e.add.remove(speciesId);
            e.remove.remove(speciesId);
        });
        save();
    }

    private static boolean baseMember(String pool, SpeciesInfo s) {
        if (pool.equals(NORMAL)) {
            // A species is normal when none of its labels is a special label; other labels do not
            // matter.
            return specialLabels.stream().noneMatch(s.labels()::contains);
        }
        return s.labels().contains(pool);
    }

    private static Edit edit(String pool) {
        // Creates entries on demand; save removes them again if they stay empty.
        return edits.computeIfAbsent(pool, p -> new Edit());
    }

    private static void rebuild() {
        Map<String, List<SpeciesInfo>> out = new LinkedHashMap<>();
        for (String pool : names()) {
            // Iterates the catalogue in dex order, so an explicitly added id that is not in the
            // catalogue never appears in a member list.
            out.put(pool, species.values().stream().filter(s -> isMember(pool, s.id())).toList());
        }
        members = out;
    }

    private static void save() {
        // Drops pools with no edits so the file lists only pools that have changes.
        edits.values().removeIf(e -> e.add.isEmpty() && e.remove.isEmpty());
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(edits));
        } catch (Exception e) {
            // A failed write is only logged; rebuild still runs, so the in-memory state keeps the
            // change.
            DrataRel.LOGGER.error("Could not save {}", FILE, e);
        }
        rebuild();
    }

    private static Map<String, Edit> readEdits() {
        // A missing file means no edits.
        if (Files.notExists(FILE)) {
            return new LinkedHashMap<>();
        }
        try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            Map<String, Edit> read = GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, Edit>>() {}.getType());
            // Keys are lowercased; two keys differing only in case collapse to one, the later
            // entry in the file winning.
            Map<String, Edit> out = new HashMap<>();
            if (read != null) {
                read.forEach((k, v) -> {
                    // Fills sets the JSON omitted so later code never sees a null set.
                    if (v.add == null) v.add = new TreeSet<>();
                    if (v.remove == null) v.remove = new TreeSet<>();
                    out.put(k.toLowerCase(Locale.ROOT), v);
                });
            }
            return new LinkedHashMap<>(out);
        } catch (Exception e) {
            DrataRel.LOGGER.error("Could not read {}, ignoring pool edits", FILE, e);
            return new LinkedHashMap<>();
        }
    }
}
