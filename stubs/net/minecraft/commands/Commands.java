// Stand-in for Minecraft's Commands (not the real class).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

/** The server's command dispatcher, with the two vanilla commands that configs and jobs use. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Registers only give and reload, while the real class registers the whole vanilla command
     * set.
     */
    public Commands() {
        dispatcher.register(literal("give").requires(s -> s.hasPermission(2))
                .then(argument("targets", EntityArgument.players())
                        .then(argument("item", ItemArgument.item())
                                .executes(ctx -> give(ctx, 1))
                                .then(argument("count", IntegerArgumentType.integer(1, 6400))
                                        .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count")))))));
        dispatcher.register(literal("reload").requires(s -> s.hasPermission(2)).executes(ctx -> {
            ctx.getSource().sendSystemMessage(Component.literal("Reloading!"));
            // Only posts the datapack sync event for all players; the real reload first reloads
            // data packs and resources.
            NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(ctx.getSource().getServer().getPlayerList(), null));
            return 1;
        }));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command line with or without its leading slash; errors go to the source in red. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendSystemMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
        }
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        Item item = ctx.getArgument("item", Item.class);
        for (ServerPlayer player : EntityArgument.getPlayers(ctx, "targets")) {
            // Each target gets a single stack of the full count, with no splitting into max-size
            // stacks as the real give does.
            ItemStack stack = new ItemStack(item, count);
            if (!player.getInventory().add(stack)) player.drop(stack, false);
            ctx.getSource().sendSystemMessage(Component.literal("Gave " + count + " " + item + " to "
                    + player.getGameProfile().getName()));
        }
        return count;
    }
}
