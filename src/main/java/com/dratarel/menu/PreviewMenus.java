/*
 * Builds a read-only chest listing a crate's rewards, each preview icon given a blank line and a
 * chance line, then opens it. The chest is sized to the rewards: 20 rewards need (20 + 8) / 9 = 3
 * rows.
 */
package com.dratarel.menu;

import com.dratarel.config.CrateLoader;
import com.dratarel.crate.Crate;
import com.dratarel.reward.Reward;
import com.dratarel.util.Items;
import com.dratarel.util.Texts;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;

/** Read-only listing of a crate's full reward table, annotated with displayed odds. */
public final class PreviewMenus {
    private static final int MAX_SLOTS = 54;

    private PreviewMenus() {
    }

    public static void open(ServerPlayer player, Crate crate) {
        List<Reward> rewards = crate.rewards();
        // A chest holds at most 54 slots, so rewards past the 54th are not listed.
        int shown = Math.min(rewards.size(), MAX_SLOTS);
        // Ceiling of shown / 9 with a floor of 1, so a crate with no rewards still gets a one-row
        // chest.
        int rows = Math.max(1, (shown + 8) / 9);
        double total = crate.totalWeight();

        SimpleContainer container = LockedChestMenu.container(rows);
        for (int i = 0; i < shown; i++) {
            Reward reward = rewards.get(i);
            ItemStack icon = reward.preview();
            Items.appendLore(icon, List.of(
                    Component.empty(),
                    Texts.legacy("&eChance: &f" + CrateLoader.percent(reward.weight() / total))));
            container.setItem(i, icon);
        }

        Component title = Texts.legacy(crate.displayName() + " &8- Rewards");
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new LockedChestMenu(id, inventory, rows, container, null), title));
    }
}
