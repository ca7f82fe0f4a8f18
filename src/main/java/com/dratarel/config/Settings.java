/*
 * Holds the configurable defaults for crates: labels treated as special, excluded species, and
 * chat message templates keyed by name that use placeholders such as {crate}, {player}, {reward}
 * and {amount}.
 */
package com.dratarel.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Global settings and message templates. */
public class Settings {
    public List<String> specialLabels = List.of("legendary", "mythical", "ultra_beast", "paradox");
    public List<String> excludedSpecies = List.of();
    public Map<String, String> messages = defaultMessages();

    static Map<String, String> defaultMessages() {
        // LinkedHashMap keeps the templates in the order they are put, so iterating the map
        // follows this listing.
        Map<String, String> m = new LinkedHashMap<>();
        m.put("no_key", "&cYou need a {crate} &ckey to open this crate. &7(Left-click to preview)");
        m.put("won", "&aYou won {reward}&a!");
        m.put("broadcast", "&6&l★ &e{player} &7won {reward} &7from a {crate}&7!");
        m.put("already_opening", "&cYou are already opening a crate.");
        m.put("give_failed", "&cA reward could not be delivered, so your key was returned.");
        m.put("key_received", "&aYou received {amount}x {crate} &akey.");
        return m;
    }
}
