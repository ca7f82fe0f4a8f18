/*
 * Turns a configured list of console commands into a reward. roll wraps them in a Prize whose give
 * action runs each command as the server, with {player} replaced by the recipient's profile name.
 */
package com.dratarel.reward;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** Reward paid out by running console commands (coins, money, custom rewards...). */
public record CommandReward(ItemStack icon, Component name, List<String> commands,
                            int weight, boolean broadcast) implements Reward {

    @Override
    public ItemStack preview() {
        return icon.copy();
    }

    @Override
    public Prize roll(ServerPlayer player, RandomSource random) {
        return new Prize(icon.copy(), name, broadcast, p -> {
            MinecraftServer server = p.getServer();
            // With no server, no command runs and give reports false, so the prize counts as
            // undelivered.
            if (server == null) return false;
            for (String cmd : commands) {
                // Commands run in list order from the server's own source with feedback
                // suppressed; their results are ignored, so give returns true once all are issued.
                server.getCommands().performPrefixedCommand(
                        server.createCommandSourceStack().withSuppressedOutput(),
                        cmd.replace("{player}", p.getGameProfile().getName()));
            }
            return true;
        });
    }
}
