// Stand-in for Minecraft's ItemStack (not the real class).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

/** An item, a count and data components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private final LinkedHashMap<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, DataComponentPatch.EMPTY); }

    public ItemStack(Item item, int count, DataComponentPatch patch) {
        this.item = item;
        this.count = count;
        components.putAll(patch.values());
    }

    public Item getItem() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }
    public boolean isEmpty() { return item == null || count <= 0; }

    public ItemStack copy() {
        if (this == EMPTY) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.components.putAll(components);
        return c;
    }

    public ItemStack copyWithCount(int n) {
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }

    public boolean is(Item other) { return item == other && item != null; }
    /**
     * The max comes from the item's default only, with 64 when there is no item; the game reads
     * the max-stack-size component, so a changed component has no effect here.
     */
    public int getMaxStackSize() { return item == null ? 64 : item.getDefaultMaxStackSize(); }

    /** Returns the previous value; null removes the component. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        // Only components set on this stack are seen; the game also falls back to the item's
        // default components before using fallback.
        T v = get(type);
        return v != null ? v : fallback;
    }

    /** The custom name, else the item's name. */
    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : item == null ? Component.literal("Air") : item.getName();
    }

    /** Same item and equal components (counts may differ). */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.components.equals(b.components);
    }
}
