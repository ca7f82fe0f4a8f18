package com.dratarel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.server.Main;

/** Starts the stand-in server with the mod, as the README does, feeding it console lines. */
final class Game {
    static final Path CRATES = Path.of("config", "dratarel", "crates");

    private Game() {}

    /** Runs one server start on these console lines, then `stop`; returns what it printed. */
    static String run(String... lines) {
        // The real streams are saved so later tests and JUnit get them back.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            // The appended stop makes the server exit, so Main.main returns.
            System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\nstop\n")
                    .getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
            Main.main(new String[] {DrataRel.class.getName()});
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    /** A new game directory: no config and no world. */
    static void fresh() {
        for (String dir : new String[] {"config", "world"}) {
            try (Stream<Path> files = Files.exists(Path.of(dir)) ? Files.walk(Path.of(dir)) : Stream.empty()) {
                // Reverse order deletes files before their folders; failed deletes are ignored.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Writes a crate file (the crates folder exists once a server has started). */
    static void crate(String id, String json) {
        try {
            Files.writeString(CRATES.resolve(id + ".json"), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static int count(String text, String part) {
        // The -1 keeps trailing empty pieces, so a match at the end counts: "a,b," with "," gives
        // 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** The first group of the first match, or fails. */
    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) throw new AssertionError("no " + regex + " in:\n" + text);
        return m.group(1);
    }
}
