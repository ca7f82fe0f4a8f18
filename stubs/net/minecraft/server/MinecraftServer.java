// Stand-in for Minecraft's MinecraftServer (not the real class).
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/** One flat overworld, its players and its commands. */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private boolean halted;

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Only the overworld key finds a level in this stub; any other dimension gives null, while the
     * game's server returns each loaded dimension.
     */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return overworld.dimension().equals(dimension) ? overworld : null;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4, false);
    }

    /** Ends the console and stops the server as `stop` does. */
    public void halt(boolean waitForShutdown) {
        // This stub only sets the flag and ignores waitForShutdown; the game's server really stops
        // its running loop.
        halted = true;
    }

    public boolean isHalted() {
        return halted;
    }
}
