// Stand-in for Cobblemon's Pokemon (not the real class).
package com.cobblemon.mod.common.pokemon;

public final class Pokemon {
    private Species species;
    private int level;
    private boolean shiny;

    public Pokemon(Species species, int level) { this.species = species; this.level = level; }

    public Species getSpecies() { return species; }
    public void setSpecies(Species species) { this.species = species; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }
}
