// Stand-in for Minecraft's Items (not the real class).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/** The items the mod, the default crates and the tests name. */
public final class Items {
    public static final Item BARRIER = register("barrier", 64);
    public static final Item PAPER = register("paper", 64);
    public static final Item ARROW = register("arrow", 64);
    public static final Item BOOK = register("book", 64);
    public static final Item GRAY_STAINED_GLASS_PANE = register("gray_stained_glass_pane", 64);
    public static final Item LIME_STAINED_GLASS_PANE = register("lime_stained_glass_pane", 64);
    public static final Item YELLOW_STAINED_GLASS_PANE = register("yellow_stained_glass_pane", 64);
    public static final Item TRIPWIRE_HOOK = register("tripwire_hook", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item EMERALD = register("emerald", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);
    public static final Item NETHER_STAR = register("nether_star", 64);
    public static final Item CHEST = register("chest", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", 1);
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", 64);
    public static final Item GOLDEN_APPLE = register("golden_apple", 64);
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", 64);
    public static final Item NAME_TAG = register("name_tag", 64);

    private Items() {}

    private static Item register(String path, int maxStackSize) {
        // Each item here gets only an id and a stack size; the game's items are built from full
        // properties and come with many more entries.
        return new Item(ResourceLocation.fromNamespaceAndPath("minecraft", path), maxStackSize);
    }
}
