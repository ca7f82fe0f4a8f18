// Stand-in for Minecraft's PlayerList (not the real class).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        // This stub only prints the text and ignores overlay; the game's list sends the message to
        // every player.
        System.out.println("[broadcast] " + message.getString());
    }
}
