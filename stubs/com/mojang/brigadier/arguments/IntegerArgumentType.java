// Stand-in for Brigadier's IntegerArgumentType (not the real class).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int min, int max) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (Character.isDigit(reader.peek()) || reader.peek() == '-')) reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        int value;
        try { value = Integer.parseInt(text); } catch (NumberFormatException e) { throw fail(text.isEmpty() ? "Expected integer" : "Invalid integer '" + text + "'"); }
        if (value < min) throw fail("Integer must not be less than " + min + ", found " + value);
        if (value > max) throw fail("Integer must not be more than " + max + ", found " + value);
        return value;
    }

    private static CommandSyntaxException fail(String text) { return new CommandSyntaxException(() -> text); }
}
