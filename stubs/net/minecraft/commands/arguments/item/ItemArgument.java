// Stand-in for Minecraft's ItemArgument (not the real class).
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import net.minecraft.world.item.Item;

/**
 * item() yields Item, not ItemInput.
 */
public final class ItemArgument {
    private ItemArgument() {}

    /** An item id argument, read with ItemParser. */
    public static ArgumentType<Item> item() { return reader -> new ItemParser(null).parse(reader).item(); }
}
