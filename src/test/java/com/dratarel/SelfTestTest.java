package com.dratarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The self-test start, in a JVM of its own on a fresh game directory. */
class SelfTestTest {
    @Test
    void selfTestPassesAndStopsByItself(@TempDir Path dir) throws Exception {
        // Starts the server in a new JVM working in the temp dir, with the surefire class path
        // when that is set.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Ddratarel.selftest=true", "-cp", System.getProperty("surefire.test.class.path",
                System.getProperty("java.class.path")), "net.minecraft.server.Main", DrataRel.class.getName())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // standard input stays open: the server must stop by itself
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // Error output is merged into this stream, so it holds the whole log, which each assertion
        // below prints on failure.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.exitValue(), out);
        assertTrue(out.contains("[selftest] RESULT: PASS"), out);
        assertEquals("{}", Files.readString(dir.resolve("config/dratarel/pools.json")));
    }
}
