package com.dratarel.menu;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/** A chest view whose slots cannot be taken from or put into; used for the reel, previews and pools. */
public class LockedChestMenu extends ChestMenu {
    /**
     * Indexed by rows - 1, so rows must be 1 to 6; anything else throws.
     */
    private static final List<MenuType<ChestMenu>> TYPES = List.of(MenuType.GENERIC_9x1, MenuType.GENERIC_9x2,
            MenuType.GENERIC_9x3, MenuType.GENERIC_9x4, MenuType.GENERIC_9x5, MenuType.GENERIC_9x6);

    private final Runnable onClose;

    /** onClose may be null; it runs when the player closes the menu. */
    public LockedChestMenu(int id, Inventory inventory, int rows, SimpleContainer container, Runnable onClose) {
        super(TYPES.get(rows - 1), id, inventory, container, rows);
        this.onClose = onClose;
    }

    /** An empty container of rows x 9 slots. */
    public static SimpleContainer container(int rows) {
        // ChestMenu refuses a container smaller than rows x 9, so it must be built with the same
        // rows.
        return new SimpleContainer(rows * 9);
    }

    /**
     * Moves nothing; the contents are resent so the client drops any stack it thinks it took.
     */
    @Override
    public void clicked(int slot, int button, ClickType type, Player player) {
        sendAllDataToRemote();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY ends the shift-click move loop with nothing moved.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu is never closed for distance or a missing block.
        return true;
    }

    @Override
    public void removed(Player player) {
        // The base close handling runs before onClose.
        super.removed(player);
        if (onClose != null) {
            onClose.run();
        }
    }
}
