// Stand-in for Minecraft's Item (not the real class).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** An item kind; registers itself in BuiltInRegistries.ITEM. */
public class Item {
    private final ResourceLocation id;
    private final int maxStackSize;

    public Item(ResourceLocation id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
        BuiltInRegistries.ITEM.register(id, this);
    }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    /** Made from the id: tripwire_hook -> "Tripwire Hook". */
    public Component getName() {
        // Minecraft gives a translatable name from the item's key instead.
        StringBuilder b = new StringBuilder();
        for (String word : id.getPath().split("[_/]")) {
            if (word.isEmpty()) continue;
            if (!b.isEmpty()) b.append(' ');
            b.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.literal(b.toString());
    }

    @Override
    public String toString() { return id.toString(); }
}
