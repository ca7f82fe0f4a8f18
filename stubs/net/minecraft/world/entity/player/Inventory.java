// Stand-in for Minecraft's player Inventory (not the real class).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** 36 slots; the selected hotbar slot (0-8) is the main hand. */
public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /**
     * Fills stacks of the same item and components up to their max, then empty slots; shrinks the
     * given stack by what went in and says whether all of it did.
     */
    public boolean add(ItemStack stack) {
        // Starts at slot 0; Minecraft tries the selected slot and off hand first.
        for (ItemStack slot : items) {
            if (stack.isEmpty()) break;
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int n = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                if (n > 0) {
                    slot.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int n = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, stack.copyWithCount(n));
                stack.shrink(n);
            }
        }
        return stack.isEmpty();
    }
}
