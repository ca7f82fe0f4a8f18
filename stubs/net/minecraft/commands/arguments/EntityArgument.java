// Stand-in for Minecraft's EntityArgument (not the real class).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** A player selector: @a, @p, @s, @r or a player's name, kept as typed and resolved on use. */
public final class EntityArgument implements ArgumentType<String> {
    private static final CommandSyntaxException NO_PLAYER =
            new CommandSyntaxException(Component.literal("No player was found"));

    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) {
        String word = reader.getRemaining();
        // Takes all remaining input as the selector, unlike Minecraft, which reads one token with
        // any [...] options.
        reader.setCursor(reader.getString().length());
        return word;
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        String selector = ctx.getArgument(name, String.class);
        CommandSourceStack source = ctx.getSource();
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> all;
            case "@s" -> source.player() == null ? List.of() : List.of(source.player());
            // @p gives the source player, else the first listed one, not the nearest one as in
            // Minecraft.
            case "@p" -> source.player() != null ? List.of(source.player()) : all.stream().limit(1).toList();
            case "@r" -> all.isEmpty() ? List.of() : List.of(all.get((int) (Math.random() * all.size())));
            default -> all.stream().filter(p -> p.getGameProfile().getName().equals(selector)).toList();
        };
        if (found.isEmpty()) throw NO_PLAYER;
        return found;
    }
}
