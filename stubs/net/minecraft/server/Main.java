// Stand-in for the dedicated server's entry point and console (not the real class).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Starts the mod as its host would: constructs the @Mod class (once per JVM, its listeners sit on
 * the static bus), makes the server with one op player, then reads console lines until stop.
 */
public final class Main {
    private static final Set<String> CONSTRUCTED = new HashSet<>();

    private Main() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Class<?> modClass = Class.forName(args[0]);
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(args[0] + " has no @Mod");
        // The @Mod class is named by the first argument; the dedicated server's Main takes option
        // flags instead.
        if (CONSTRUCTED.add(modClass.getName())) modClass.getConstructor().newInstance();

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level,
                new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.permissionLevel = 4;
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        System.out.println("Done");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // The bare line stop ends the loop without running a command; Minecraft's console runs it
        // as the stop command.
        while (!server.isHalted() && (line = in.readLine()) != null && !line.equals("stop")) {
            try {
                run(server, player, line);
            } catch (RuntimeException e) {
                System.out.println("Console line failed: " + e);
            }
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        level.getDataStorage().save();
    }

    private static void run(MinecraftServer server, ServerPlayer player, String line) throws Exception {
        String[] w = line.split(" ");
        Commands commands = server.getCommands();
        if (line.startsWith("/")) {
            // Runs as the op player, whereas Minecraft's dedicated console runs commands with the
            // server's own source, which has no player.
            commands.performPrefixedCommand(player.createCommandSourceStack(), line);
            return;
        }
        ServerLevel level = server.overworld();
        switch (w[0]) {
            case "look" -> player.lookAt(new Vec3(num(w, 1) + 0.5, num(w, 2) + 0.5, num(w, 3) + 0.5));
            case "tp" -> player.setPos(num(w, 1), num(w, 2), num(w, 3));
            case "place" -> level.setSolid(pos(w), true);
            case "use" -> {
                if (!cancelled(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos(w)))) {
                    NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.OFF_HAND, pos(w)));
                }
            }
            case "attack" -> NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos(w),
                    PlayerInteractEvent.LeftClickBlock.Action.START));
            case "break" -> {
                boolean cancelled = cancelled(new BlockEvent.BreakEvent(level, pos(w)));
                if (!cancelled) level.setSolid(pos(w), false);
                System.out.println("[break] " + (cancelled ? "cancelled" : "broken"));
            }
            case "sneak", "unsneak" -> player.setShiftKeyDown(w[0].equals("sneak"));
            case "hold" -> player.getInventory().selected = Integer.parseInt(w[1]);
            case "inv" -> {
                List<ItemStack> items = player.getInventory().items;
                for (int i = 0; i < items.size(); i++) {
                    ItemStack s = items.get(i);
                    if (s.isEmpty()) continue;
                    CustomData data = s.get(DataComponents.CUSTOM_DATA);
                    System.out.println("[inv] " + i + " " + s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem())
                            + " " + s.getHoverName().getString() + (data == null ? "" : " " + data.copyTag()));
                }
            }
            case "screen" -> screen(player);
            case "click" -> {
                if (player.containerMenu != null) player.containerMenu.clicked(Integer.parseInt(w[1]), 0,
                        w.length > 2 && w[2].equals("shift") ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
            }
            case "close" -> player.closeContainer();
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                // Only the Post event fires; a real server tick also posts ServerTickEvent.Pre and
                // ticks the levels in between.
                for (int i = 0; i < n && !server.isHalted(); i++) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            }
            case "entities" -> {
                for (Entity e : level.allEntities()) {
                    if (e instanceof Display.TextDisplay d) System.out.println("[entity] text_display at " + e.getX()
                            + " " + e.getY() + " " + e.getZ() + " " + d.saveWithoutId(new net.minecraft.nbt.CompoundTag()).getString("text"));
                }
            }
            case "tab" -> {
                String typed = line.substring(4);
                var suggestions = commands.getDispatcher().getCompletionSuggestions(
                        typed.startsWith("/") ? typed.substring(1) : typed, player.createCommandSourceStack()).get();
                System.out.println("[tab] " + suggestions.getList().stream().map(s -> s.getText())
                        .collect(Collectors.joining(" ")));
            }
            case "op", "deop" -> player.permissionLevel = w[0].equals("op") ? 4 : 0;
            // Only the event is posted and the player stays listed; a real logout also removes the
            // player from the player list.
            case "logout" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            default -> System.out.println("Unknown console line");
        }
    }

    private static void screen(ServerPlayer player) {
        if (!(player.containerMenu instanceof ChestMenu menu)) {
            System.out.println("[screen] none");
            return;
        }
        System.out.println("[screen] " + player.menuTitle.getString());
        Container c = menu.getContainer();
        for (int i = 0; i < c.getContainerSize(); i++) {
            ItemStack s = c.getItem(i);
            if (s.isEmpty()) continue;
            System.out.println("[screen] " + i + " " + s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem())
                    + " " + s.getHoverName().getString());
            for (Component lore : s.getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines()) {
                System.out.println("[screen]   " + lore.getString());
            }
        }
    }

    private static boolean cancelled(Event event) {
        return NeoForge.EVENT_BUS.post(event) instanceof ICancellableEvent c && c.isCanceled();
    }

    private static double num(String[] w, int i) {
        return Double.parseDouble(w[i]);
    }

    private static BlockPos pos(String[] w) {
        return new BlockPos((int) num(w, 1), (int) num(w, 2), (int) num(w, 3));
    }
}
