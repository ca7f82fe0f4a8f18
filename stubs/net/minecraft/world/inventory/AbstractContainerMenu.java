// Stand-in for Minecraft's AbstractContainerMenu (not the real class).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
        this.containerId = containerId;
    }

    /** A click on a slot of this menu moves that slot's stack as a shift-click would. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Type ignored; Minecraft quick-moves only for QUICK_MOVE.
        quickMoveStack(player, slotId);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void removed(Player player) {
    }

    /** Nothing to resend: the console reads the menu itself. */
    public void sendAllDataToRemote() {
    }
}
