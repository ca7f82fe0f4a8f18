// Stand-in for Brigadier's StringArgumentType (not the real class).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private static final StringArgumentType WORD = new StringArgumentType();

    public static StringArgumentType word() { return WORD; }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    // Letters, digits and _ - . + only.
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (Character.isLetterOrDigit(reader.peek()) && reader.peek() < 128 || "_-.+".indexOf(reader.peek()) >= 0)) reader.skip();
        // Throws on an empty word, where Brigadier's word() returns an empty string.
        if (reader.getCursor() == start) throw new CommandSyntaxException(() -> "Expected a word");
        return reader.getString().substring(start, reader.getCursor());
    }
}
