// Stand-in for Minecraft's ItemLore (not the real class).
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;

/** Lore lines under an item's name; the list is copied. */
public record ItemLore(List<Component> lines) {
    public static final ItemLore EMPTY = new ItemLore(List.of());

    public ItemLore {
        lines = List.copyOf(lines);
    }
}
