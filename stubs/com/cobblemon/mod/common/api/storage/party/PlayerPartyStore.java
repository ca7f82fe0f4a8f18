// Stand-in for Cobblemon's PlayerPartyStore (not the real class).
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;

public final class PlayerPartyStore {
    private final String owner;
    private final List<Pokemon> pokemon = new ArrayList<>();

    public PlayerPartyStore(String owner) { this.owner = owner; }

    /**
     * Adds without Cobblemon's six-slot party limit and always returns true.
     */
    public boolean add(Pokemon p) {
        pokemon.add(p);
        System.out.println("[party] " + owner + " received " + p.getSpecies().getTranslatedName().getString()
                + " Lv. " + p.getLevel());
        return true;
    }
}
