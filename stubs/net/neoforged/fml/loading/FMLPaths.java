// Stand-in for NeoForge's FMLPaths (not the real class).
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Paths under the game directory, which is the working directory. */
public enum FMLPaths {
    CONFIGDIR("config");

    private final String dir;

    FMLPaths(String dir) {
        this.dir = dir;
    }

    public Path get() {
        return Path.of(dir).toAbsolutePath();
    }
}
