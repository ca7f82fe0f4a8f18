/*
 * Registers a Brigadier command tree under "dratarel" and implements each branch's handler as a
 * static method; "crates" is added afterwards as a redirect to the same tree. Handlers resolve
 * their arguments through shared helpers (crate, pool, species, lookedAt), which throw a command
 * syntax exception on a miss, so a branch stops before it changes any state. Crate placement
 * writes to CrateLocations and then updates holograms. Pool edits go through Pools and then
 * afterEdit, which reloads CrateManager and reports where the species now sits. Suggestion
 * providers read live data each time suggestions are requested.
 */
package com.dratarel.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.dratarel.crate.Crate;
import com.dratarel.crate.CrateManager;
import com.dratarel.menu.PoolMenu;
import com.dratarel.menu.PreviewMenus;
import com.dratarel.pool.Pools;
import com.dratarel.pool.SpeciesInfo;
import com.dratarel.util.Texts;
import com.dratarel.world.CrateLocations;
import com.dratarel.world.Holograms;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * {@code /dratarel} (alias {@code /crates}).
 *
 * <pre>
 * /dratarel list
 * /dratarel reload                      OP
 * /dratarel preview &lt;crate&gt;
 * /dratarel set &lt;crate&gt;                 OP &mdash; make the looked-at block that crate
 * /dratarel remove                      OP &mdash; remove the looked-at crate
 * /dratarel open &lt;crate&gt;                OP &mdash; force an open
 * /dratarel key give &lt;players&gt; &lt;crate&gt; [n]  OP
 * /dratarel pools                       list every pool
 * /dratarel pool &lt;pool&gt;                 open the menu for a pool
 * /dratarel pool &lt;pool&gt; list
 * /dratarel pool &lt;pool&gt; add|remove &lt;pokemon&gt;   OP
 * /dratarel movepokemon &lt;pokemon&gt; &lt;pool&gt;       OP &mdash; override placement
 * /dratarel resetpokemon &lt;pokemon&gt;                OP &mdash; reset placement
 * /dratarel whereis &lt;pokemon&gt;
 * </pre>
 */
public final class CratesCommand {

    /**
     * Thrown by crate(ctx) when the lowercased word matches no crate; Brigadier shows the message
     * to the source and the branch ends without side effects.
     */
    private static final SimpleCommandExceptionType UNKNOWN_CRATE =
            new SimpleCommandExceptionType(Component.literal("Unknown crate"));
    /**
     * Thrown by lookedAt when the ray cast ends without hitting a block; because fluids are
     * ignored, aiming only at water or air triggers it.
     */
    private static final SimpleCommandExceptionType NO_BLOCK =
            new SimpleCommandExceptionType(Component.literal("Look at a block within 6 blocks"));

    /**
     * Reads the crate map's keys each time suggestions are requested, so crates added by a reload
     * are suggested without registering the tree again.
     */
    private static final SuggestionProvider<CommandSourceStack> CRATES =
            (ctx, builder) -> SharedSuggestionProvider.suggest(CrateManager.crates().keySet(), builder);

    private static final SimpleCommandExceptionType UNKNOWN_POOL =
            new SimpleCommandExceptionType(Component.literal("Unknown pool (see /crates pools)"));
    /**
     * Thrown by species(ctx) when Pools.find returns null for the typed word.
     */
    private static final SimpleCommandExceptionType UNKNOWN_SPECIES =
            new SimpleCommandExceptionType(Component.literal("Unknown Pokémon"));

    /**
     * Pool names are read from Pools at suggestion time, like the crate suggestions above.
     */
    private static final SuggestionProvider<CommandSourceStack> POOLS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(Pools.names(), builder);
    private static final SuggestionProvider<CommandSourceStack> SPECIES =
            (ctx, builder) -> SharedSuggestionProvider.suggest(Pools.speciesIds(), builder);
    /**
     * Suggests only species already in the pool typed earlier in the same command, so "remove"
     * offers current members rather than every species.
     */
    private static final SuggestionProvider<CommandSourceStack> POOL_MEMBERS =
            (ctx, builder) -> {
                // Lowercased the same way as in pool(ctx), but without its existence check, so an
                // unknown pool name goes straight to Pools.members.
                String pool = StringArgumentType.getString(ctx, "pool").toLowerCase(Locale.ROOT);
                return SharedSuggestionProvider.suggest(
                        Pools.members(pool).stream().map(SpeciesInfo::shortId), builder);
            };

    /**
     * Holds only static members and is never instantiated.
     */
    private CratesCommand() {}

    /**
     * Branches guarded by requires(hasPermission(2)) are hidden from suggestions and rejected for
     * sources below level 2. The guard applies to every node beneath them, including the nested
     * "add" and "remove" under "pool". "key give" registers two executes, so an omitted amount
     * gives 1 key, while a typed amount is bounded to 1..10000 by the argument type.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("dratarel")
                .then(Commands.literal("list")
                        .executes(CratesCommand::list))
                .then(Commands.literal("preview")
                        .then(Commands.argument("crate", StringArgumentType.word())
                                .suggests(CRATES)
                                .executes(ctx -> {
                                    // getPlayerOrException throws for non-player sources such as
                                    // the server console, so preview, set, remove, open and the
                                    // pool menu only work when run by a player.
                                    PreviewMenus.open(ctx.getSource().getPlayerOrException(), crate(ctx));
                                    return 1;
                                })))
                .then(Commands.literal("reload").requires(s -> s.hasPermission(2))
                        .executes(CratesCommand::reload))
                .then(Commands.literal("set").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("crate", StringArgumentType.word())
                                .suggests(CRATES)
                                .executes(CratesCommand::set)))
                .then(Commands.literal("remove").requires(s -> s.hasPermission(2))
                        .executes(CratesCommand::remove))
                .then(Commands.literal("open").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("crate", StringArgumentType.word())
                                .suggests(CRATES)
                                .executes(ctx -> {
                                    // crate(ctx) validates the name before CrateManager.open runs,
                                    // so an unknown crate fails with UNKNOWN_CRATE and nothing is
                                    // opened.
                                    CrateManager.open(ctx.getSource().getPlayerOrException(), crate(ctx), null, false);
                                    return 1;
                                })))
                .then(Commands.literal("key").requires(s -> s.hasPermission(2))
                        .then(Commands.literal("give")
                                .then(Commands.argument("targets", EntityArgument.players())
                                        .then(Commands.argument("crate", StringArgumentType.word())
                                                .suggests(CRATES)
                                                .executes(ctx -> giveKeys(ctx, 1))
                                                .then(Commands.argument("amount", IntegerArgumentType.integer(1, 10_000))
                                                        .executes(ctx -> giveKeys(ctx, IntegerArgumentType.getInteger(ctx, "amount"))))))))

                // -- pools -------------------------------------------------------
                .then(Commands.literal("pools").executes(CratesCommand::listPools))
                .then(Commands.literal("pool")
                        .then(Commands.argument("pool", StringArgumentType.word())
                                .suggests(POOLS)
                                .executes(ctx -> {
                                    // pool(ctx) checks the pool exists before the menu is built,
                                    // so an unknown name fails with UNKNOWN_POOL instead of
                                    // opening a menu.
                                    PoolMenu.open(ctx.getSource().getPlayerOrException(), pool(ctx), 0);
                                    return 1;
                                })
                                .then(Commands.literal("list")
                                        .executes(CratesCommand::listPool))
                                .then(Commands.literal("add").requires(s -> s.hasPermission(2))
                                        .then(Commands.argument("pokemon", StringArgumentType.word())
                                                .suggests(SPECIES)
                                                .executes(ctx -> editPool(ctx, true))))
                                .then(Commands.literal("remove").requires(s -> s.hasPermission(2))
                                        .then(Commands.argument("pokemon", StringArgumentType.word())
                                                .suggests(POOL_MEMBERS)
                                                .executes(ctx -> editPool(ctx, false))))))
                .then(Commands.literal("movepokemon").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("pokemon", StringArgumentType.word())
                                .suggests(SPECIES)
                                .then(Commands.argument("pool", StringArgumentType.word())
                                        .suggests(POOLS)
                                        .executes(CratesCommand::move))))
                .then(Commands.literal("resetpokemon").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("pokemon", StringArgumentType.word())
                                .suggests(SPECIES)
                                .executes(CratesCommand::reset)))
                .then(Commands.literal("whereis")
                        .then(Commands.argument("pokemon", StringArgumentType.word())
                                .suggests(SPECIES)
                                .executes(CratesCommand::whereIs)));

        // The root must be registered before the alias below looks it up by name.
        dispatcher.register(root);
        // The alias redirects to the already-registered "dratarel" node, so it must be
        // registered after root; getChild would return null otherwise. Subcommands and permission
        // checks are shared through the redirect.
        dispatcher.register(Commands.literal("crates").redirect(dispatcher.getRoot().getChild("dratarel")));
    }

    // -- handlers -------------------------------------------------------------

    private static Crate crate(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Lowercasing with Locale.ROOT makes "Gold" and "gold" look up the same key, and it avoids
        // locale-specific case rules such as the Turkish dotted and dotless i.
        Crate crate = CrateManager.crate(StringArgumentType.getString(ctx, "crate").toLowerCase(Locale.ROOT));
        if (crate == null) throw UNKNOWN_CRATE.create();
        return crate;
    }

    /**
     * The return value is the crate count, which Brigadier passes on as the command result.
     */
    private static int list(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // The header shows the count, then each line shows id, colour-coded display name,
        // lowercased category and reward count. For example, a crate "gold" with 12 rewards prints
        // "- gold (Gold Crate, <category>, 12 rewards)".
        reply(source, Texts.legacy("&eCrates (" + CrateManager.crates().size() + "):"));
        CrateManager.crates().values().forEach(c -> reply(source,
                Texts.legacy("&7- &f" + c.id() + " &7(")
                        .append(Texts.legacy(c.displayName()))
                        .append(Texts.legacy("&7, " + c.category().name().toLowerCase(Locale.ROOT)
                                + ", " + c.rewards().size() + " rewards)"))));
        return CrateManager.crates().size();
    }

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        // Reload runs first so the success line reports the new crate count. Each problem returned
        // by reload is then listed in red; problems do not stop the success line from being sent.
        List<String> problems = CrateManager.reload(ctx.getSource().getServer());
        reply(ctx.getSource(), Texts.legacy("&aReloaded " + CrateManager.crates().size() + " crate(s)."));
        for (String p : problems) reply(ctx.getSource(), Texts.legacy("&c- " + p));
        return CrateManager.crates().size();
    }

    /**
     * The crate is resolved before the ray cast, so an unknown crate name is reported even when
     * the player is not looking at a block.
     */
    private static int set(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        Crate crate = crate(ctx);
        GlobalPos pos = lookedAt(ctx.getSource().getPlayerOrException());
        CrateLocations.get(ctx.getSource().getServer()).set(pos, crate.id());
        // Holograms are synced after the location is stored so they reflect the new crate block.
        Holograms.sync(ctx.getSource().getServer());
        reply(ctx.getSource(), Texts.legacy("&aThat block is now a ").append(Texts.legacy(crate.displayName())));
        return 1;
    }

    private static int remove(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        GlobalPos pos = lookedAt(ctx.getSource().getPlayerOrException());
        // The result tells whether the block held a crate; it decides both the message and the 1/0
        // result.
        boolean removed = CrateLocations.get(ctx.getSource().getServer()).remove(pos);
        // Runs whether or not a crate was removed.
        Holograms.remove(ctx.getSource().getServer(), pos);
        reply(ctx.getSource(), Texts.legacy(removed ? "&aCrate removed." : "&cThat block is not a crate."));
        // Returns 0 when the block was not a crate, so callers that test the result can tell a
        // no-op from a removal.
        return removed ? 1 : 0;
    }

    private static int giveKeys(CommandContext<CommandSourceStack> ctx, int amount)
            throws CommandSyntaxException {
        Crate crate = crate(ctx);
        // EntityArgument.getPlayers throws when the selector matches no player, so the loop below
        // runs at least once.
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "targets");
        for (ServerPlayer player : targets) {
            CrateManager.giveKeys(player, crate, amount);
            // Each target gets its own message from CrateManager.keyReceived, in addition to the
            // summary sent to the command source.
            player.sendSystemMessage(CrateManager.keyReceived(player, crate, amount));
        }
        // For example, "/crates key give @a gold 5" with two players online prints "Gave 5 key(s)
        // to 2 player(s)." and returns 2.
        reply(ctx.getSource(), Texts.legacy("&aGave " + amount + " key(s) to " + targets.size() + " player(s)."));
        return targets.size();
    }

    // -- pool commands --------------------------------------------------------

    private static String pool(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // Lowercased with Locale.ROOT like crate names; Pools.exists then rejects unknown names
        // before any handler uses them.
        String pool = StringArgumentType.getString(ctx, "pool").toLowerCase(Locale.ROOT);
        if (!Pools.exists(pool)) throw UNKNOWN_POOL.create();
        return pool;
    }

    private static SpeciesInfo species(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // The word is passed to Pools.find as typed, so any case handling or id matching happens
        // inside find.
        SpeciesInfo species = Pools.find(StringArgumentType.getString(ctx, "pokemon"));
        if (species == null) throw UNKNOWN_SPECIES.create();
        return species;
    }

    private static int listPools(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // Each pool line is a clickable component, so a player can open a pool menu without typing
        // the command.
        reply(source, Texts.legacy("&ePokémon pools &7(click to open):"));
        for (String pool : Pools.names()) {
            // The click runs "/crates pool <name>", which goes through the alias redirect to the
            // same "pool" branch. The number in brackets is the current member count.
            Component line = Texts.legacy("&7- &f" + pool + " &7(" + Pools.members(pool).size() + ")")
                    .withStyle(s -> s
                            .withClickEvent(new ClickEvent(
                                    ClickEvent.Action.RUN_COMMAND, "/crates pool " + pool))
                            .withHoverEvent(new HoverEvent(
                                    HoverEvent.Action.SHOW_TEXT,
                                    Component.literal("Open " + pool))));
            reply(source, line);
        }
        // Returns the number of pools, read again after the loop.
        return Pools.names().size();
    }

    private static int listPool(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        String pool = pool(ctx);
        // An existing but empty pool prints only the header, skips the loop and returns 0.
        List<SpeciesInfo> members = Pools.members(pool);
        reply(ctx.getSource(), Texts.legacy("&e" + pool + " &7(" + members.size() + "):"));
        // Forty names per chat line.
        for (int i = 0; i < members.size(); i += 40) {
            // Math.min keeps subList inside the list on the last chunk. For example, 95 members
            // give i = 0, 40 and 80 and chunks of 40, 40 and 15 names.
            String chunk = String.join(", ", members.subList(i, Math.min(i + 40, members.size()))
                    .stream().map(SpeciesInfo::name).toList());
            reply(ctx.getSource(), Texts.legacy("&f" + chunk));
        }
        return members.size();
    }

    private static int editPool(CommandContext<CommandSourceStack> ctx, boolean add)
            throws CommandSyntaxException {
        // The pool is validated before the species, so when both are wrong the pool error is
        // reported. Both are checked before any edit is made.
        String pool = pool(ctx);
        SpeciesInfo species = species(ctx);
        if (add) Pools.add(pool, species.id()); else Pools.remove(pool, species.id());
        return afterEdit(ctx, species);
    }

    private static int move(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // This resolves the species before the pool, the reverse of editPool, so a bad species is
        // reported first here.
        SpeciesInfo species = species(ctx);
        Pools.move(species.id(), pool(ctx));
        return afterEdit(ctx, species);
    }

    private static int reset(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        SpeciesInfo species = species(ctx);
        // After the reset, afterEdit reports where the species now sits, which may be several
        // pools or none.
        Pools.reset(species.id());
        return afterEdit(ctx, species);
    }

    private static int whereIs(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        SpeciesInfo species = species(ctx);
        // Returns how many pools contain the species. An empty list prints the "no pool" notice
        // and yields 0. The species' labels are always appended in dark grey after the pool list.
        List<String> pools = Pools.poolsOf(species.id());
        reply(ctx.getSource(), Texts.legacy("&f" + species.name() + " &7is in: &e"
                + (pools.isEmpty() ? "no pool (never given by random rewards)" : String.join(", ", pools))
                + " &8(Cobblemon labels: " + String.join(", ", species.labels()) + ")"));
        return pools.size();
    }

    private static int afterEdit(CommandContext<CommandSourceStack> ctx, SpeciesInfo species) {
        // Crates are reloaded after every pool edit so their rewards reflect the changed pools.
        // poolsOf is read after the reload, and any reload problems follow the summary in red.
        List<String> problems = CrateManager.reload(ctx.getSource().getServer());
        List<String> pools = Pools.poolsOf(species.id());
        reply(ctx.getSource(), Texts.legacy("&a" + species.name() + " &7is now in: &e"
                + (pools.isEmpty() ? "no pool" : String.join(", ", pools))));
        for (String p : problems) reply(ctx.getSource(), Texts.legacy("&c- " + p));
        // Returns 1 even when the reload reported problems; those are only shown as messages.
        return 1;
    }

    private static void reply(CommandSourceStack source, Component message) {
        // Goes to the player's chat or to the console log, depending on who ran the command.
        source.sendSystemMessage(message);
    }

    /** The block the player is looking at, within 6 blocks. */
    private static GlobalPos lookedAt(ServerPlayer player)
            throws CommandSyntaxException {
        // The ray runs from the eyes along the view vector for 6 blocks, with partial tick 1.0F.
        // OUTLINE tests blocks by their outline shape, and Fluid.NONE lets the ray pass through
        // water or lava to the block behind. The GlobalPos carries the dimension, so equal
        // coordinates in different dimensions stay distinct crate positions.
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(6.0));
        BlockHitResult hit = player.level().clip(new ClipContext(eye, end,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        if (hit.getType() != HitResult.Type.BLOCK) throw NO_BLOCK.create();
        return GlobalPos.of(player.level().dimension(), hit.getBlockPos());
    }
}
