// Stand-in for Minecraft's DimensionDataStorage (not the real class).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data under world/data/<name>.dat, read on first use and written back when dirty. */
public class DimensionDataStorage {
    private static final Path DIR = Path.of("world", "data");
    private final MinecraftServer server;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(MinecraftServer server) {
        this.server = server;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = DIR.resolve(n + ".dat");
            if (!Files.exists(file)) return factory.constructor().get();
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                return factory.deserializer().apply((CompoundTag) in.readObject(), server.registryAccess());
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            // Nothing clears the dirty flag after writing in this stub, unlike Minecraft, so data
            // once marked dirty is written again on every save.
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(DIR);
                // Writes the tag with Java object serialization, not the compressed NBT format
                // Minecraft uses, so the game's own .dat files cannot be read back here.
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(DIR.resolve(name + ".dat")))) {
                    out.writeObject(data.save(new CompoundTag(), server.registryAccess()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
