// Stand-in for Minecraft's ServerLevel (not the real class).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension);
        this.dataStorage = new DimensionDataStorage(server);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Force-loads the chunk holding pos. */
    public void getChunk(BlockPos pos) {
        // The game's getChunk loads the chunk and returns it without forcing it; this stub returns
        // nothing and adds its key to the forced set.
        forcedChunks.add(chunkKey(pos));
    }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        System.out.println("[particles] " + type + " x" + count + " at " + x + " " + y + " " + z);
        // The game returns how many players got the particles; this stub prints them and returns
        // count.
        return count;
    }
}
