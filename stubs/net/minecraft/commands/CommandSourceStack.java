// Stand-in for Minecraft's CommandSourceStack (not the real class).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: the console (permission 4, no player) or a player at that player's level. */
public record CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission, boolean silent) {
    private static final CommandSyntaxException NOT_PLAYER =
            new CommandSyntaxException(Component.literal("A player is required to run this command here"));

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw NOT_PLAYER;
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendSystemMessage(Component message) {
        if (silent) return;
        // Console messages go to standard output here, where the real server logs them.
        if (player != null) player.sendSystemMessage(message);
        else System.out.println("[server] " + message.getString());
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, player, permission, true);
    }
}
