package com.dratarel.pool;

import java.util.Set;

/** A Cobblemon species as far as pool matching is concerned. */
public record SpeciesInfo(String id, String name, int dex, Set<String> labels) {
    /** The id without the namespace, e.g. {@code cobblemon:pikachu} -> {@code pikachu}. */
    public String shortId() {
        // With no colon, indexOf gives -1, so the whole id is returned.
        return id.substring(id.indexOf(':') + 1);
    }
}
