// Stand-in for Minecraft's ItemParser (not the real class).
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Reads an item id such as diamond or minecraft:diamond; component syntax is refused. */
public final class ItemParser {
    /**
     * The registries are ignored; items are looked up in BuiltInRegistries.
     */
    public ItemParser(HolderLookup.Provider registries) {}

    public ItemResult parse(StringReader reader) throws CommandSyntaxException {
        StringBuilder id = new StringBuilder();
        while (reader.canRead() && isIdChar(reader.peek())) id.append(reader.read());
        Item item = null;
        try {
            item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id.toString()));
        } catch (IllegalArgumentException ignored) {
            // malformed id: reported as unknown below
        }
        if (item == null) throw error("Unknown item '" + (id.isEmpty() ? reader.getRemaining() : id) + "'");
        // Minecraft parses [components] into the patch; this stub refuses them, so components is
        // always EMPTY.
        if (reader.canRead() && reader.peek() == '[') throw error("Item components are not supported here");
        return new ItemResult(item, DataComponentPatch.EMPTY);
    }

    private static boolean isIdChar(char c) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || "_.:/-".indexOf(c) >= 0;
    }

    private static CommandSyntaxException error(String text) {
        return new CommandSyntaxException(Component.literal(text));
    }

    public record ItemResult(Item item, DataComponentPatch components) {}
}
