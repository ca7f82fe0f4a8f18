package com.dratarel.crate;

import com.dratarel.util.Texts;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;

/** The ticket item for a crate: a configured item carrying a persistent NBT tag for its crate id. */
public record CrateKey(ItemStack base, String name, List<String> lore, boolean glow) {
    private static final String TAG = "dratarel_key";

    /**
     * Builds a fresh key stack; count is passed straight to copyWithCount, so callers keep it
     * within the base item's stack size.
     */
    public ItemStack create(String crateId, int count) {
        ItemStack stack = base.copyWithCount(count);
        stack.set(DataComponents.CUSTOM_NAME, Texts.legacy(name));
        stack.set(DataComponents.LORE, new ItemLore(lore.stream().<Component>map(Texts::legacy).toList()));
        if (glow) {
            stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }

        // CustomData is the persistent NBT bag stored with the item.
        CompoundTag tag = new CompoundTag();
        // This tag, not the name or lore, is what marks the stack as a key, so renaming the item
        // in an anvil does not stop it working.
        tag.putString(TAG, crateId);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /** The crate id this stack is a key for, or null when it isn't one. */
    public static String crateOf(ItemStack stack) {
        // Items without custom data are never keys, including plain copies of the base item.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return null;
        }
        CompoundTag tag = data.copyTag();
        // Returns null rather than an empty id, so callers can compare against a crate id without
        // a null check.
        return tag.contains(TAG) ? tag.getString(TAG) : null;
    }
}
