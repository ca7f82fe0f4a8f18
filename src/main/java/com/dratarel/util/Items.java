package com.dratarel.util;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.arguments.item.ItemParser;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

/** Item and lore helpers on top of the vanilla ItemStack API. */
public final class Items {
    private Items() {}

    /** Parses a command-style item description; the count is at least 1. */
    public static ItemStack parse(HolderLookup.Provider registries, String text, int count)
            throws CommandSyntaxException {
        // Accepts the same syntax as the /give item argument, including components; bad text
        // throws CommandSyntaxException.
        ItemParser.ItemResult result = new ItemParser(registries).parse(new StringReader(text));
        // A count of zero or less is raised to 1 so the stack is never empty.
        return new ItemStack(result.item(), Math.max(1, count), result.components());
    }

    /** Appends lines to an item's lore, keeping whatever lore it already has. */
    public static void appendLore(ItemStack stack, List<Component> extra) {
        // Copied into a mutable list because the existing lore lines are not modified in place; an
        // item with no lore starts from an empty list.
        List<Component> lines = new ArrayList<>(
                stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines());
        lines.addAll(extra);
        // The component is replaced as a whole, so the stack sees the change.
        stack.set(DataComponents.LORE, new ItemLore(lines));
    }
}
