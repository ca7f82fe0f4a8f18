// Stand-in for Minecraft's ChestMenu (not the real class).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    /** Moves the chest slot's stack into the player's inventory; what does not fit stays. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= container.getContainerSize()) return ItemStack.EMPTY;
        ItemStack stack = container.getItem(index);
        ItemStack moved = stack.copy();
        player.getInventory().add(stack);
        if (stack.isEmpty()) container.setItem(index, ItemStack.EMPTY);
        return moved;
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true; Minecraft defers to the container's stillValid.
        return true;
    }
}
