/*
 * Animates one crate opening in a 3-row locked chest. The top and bottom rows form a glass frame
 * with a yellow marker in the middle column, and the middle row is a 9-slot window onto a reel of
 * preview items. CrateManager creates the session, calls start once, then calls tick every server
 * tick until it returns true. The reel slows over 32 steps and lands the real first prize under
 * the marker, then delivers the rewards and closes the view after a delay. Delivery happens at
 * most once, whether it is triggered by the reel, the menu's deliver callback or CrateManager.
 */
package com.dratarel.crate;

import com.dratarel.menu.LockedChestMenu;
import com.dratarel.reward.Prize;
import com.dratarel.util.Texts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Unit;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** One in-progress opening: a scrolling reel of prizes inside a locked chest view. */
public class OpeningSession {
    /**
     * This is the number of times the window shifts. The reel holds STEPS + 9 items, so the final
     * window, which starts at index STEPS, still has nine entries.
     */
    private static final int STEPS = 32;
    private static final int CLOSE_DELAY = 50;

    private final ServerPlayer player;
    private final Crate crate;
    private final List<Prize> prizes;
    private final BlockPos cratePos;
    private final SimpleContainer container = LockedChestMenu.container(3);
    private final List<ItemStack> reel = new ArrayList<>();
    private int step;
    private int wait = 1;
    /**
     * Stays -1 until the reel stops, then counts down the ticks before the view closes.
     */
    private int closeIn = -1;
    private boolean delivered;

    OpeningSession(ServerPlayer player, Crate crate, List<Prize> prizes, BlockPos cratePos, RandomSource random) {
        this.player = player;
        this.crate = crate;
        this.prizes = prizes;
        this.cratePos = cratePos;

        // Previews drive the scroll; the slot that ends in the middle of the row holds the
        // player's actual first prize, so the animation lands on the outcome.
        for (int i = 0; i < STEPS + 9; i++) {
            reel.add(crate.pick(random).preview());
        }
        // Index STEPS + 4 is the centre of the final window, shown in container slot 13 under the
        // yellow markers.
        reel.set(STEPS + 4, prizes.getFirst().display().copy());
    }

    void start() {
        frame(Items.GRAY_STAINED_GLASS_PANE);
        render();
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new LockedChestMenu(id, inventory, 3, container, this::deliver),
                Texts.legacy(crate.displayName())));
    }

    /** @return true once the session is fully finished. */
    boolean tick() {
        if (closeIn >= 0) {
            // Post-decrement: with CLOSE_DELAY 50, the next 50 ticks return false and the 51st
            // closes the view.
            if (closeIn-- > 0) {
                return false;
            }
            // Only closes the view when a locked chest is still open, leaving alone any other
            // screen the player has moved to.
            if (player.containerMenu instanceof LockedChestMenu) {
                player.closeContainer();
            }
            return true;
        }
        // If delivery already happened through the menu callback or CrateManager, the session ends
        // at once without finishing the scroll.
        if (delivered) {
            return true; // rewards were already delivered before the reel stopped
        }
        if (--wait > 0) {
            return false;
        }
        step++;
        render();
        player.playNotifySound(SoundEvents.NOTE_BLOCK_HAT.value(), SoundSource.MASTER, 0.6f,
                1.2f + step * 0.02f);
        if (step >= STEPS) {
            frame(Items.LIME_STAINED_GLASS_PANE);
            deliver();
            closeIn = CLOSE_DELAY;
        } else {
            // Decelerate: step quicker while the reel is far from its resting frame.
            wait = step < STEPS - 14 ? 1 : step < STEPS - 8 ? 2 : step < STEPS - 4 ? 4 : 6;
        }
        return false;
    }

    void deliver() {
        if (delivered) {
            return;
        }
        // The flag is set before delivering, so any second call returns at once.
        delivered = true;
        CrateManager.deliver(player, crate, prizes, cratePos);
    }

    ServerPlayer player() {
        return player;
    }

    private void render() {
        for (int i = 0; i < 9; i++) {
            // Container slots 9 to 17 show reel entries step to step + 8, copied so the reel's
            // stacks aren't placed in the container itself.
            container.setItem(9 + i, reel.get(step + i).copy());
        }
    }

    private void frame(Item pane) {
        for (int i = 0; i < 9; i++) {
            container.setItem(i, glass(i == 4 ? Items.YELLOW_STAINED_GLASS_PANE : pane));
            container.setItem(18 + i, glass(i == 4 ? Items.YELLOW_STAINED_GLASS_PANE : pane));
        }
    }

    private static ItemStack glass(Item pane) {
        ItemStack stack = new ItemStack(pane);
        // A blank name and a hidden tooltip make the panes read as decoration.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(" "));
        stack.set(DataComponents.HIDE_TOOLTIP, Unit.INSTANCE);
        return stack;
    }
}
