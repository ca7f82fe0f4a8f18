/*
 * Shows one pool's members in a six-row locked chest, 45 species per page in slots 0–44, with
 * previous, info and next controls at 45, 49 and 53. render rebuilds the whole container from
 * Pools.members for the current page and keeps the shown sublist, which clicked uses to map a slot
 * index back to a species. An op's shift-click goes through Pools.remove, then a crate reload,
 * then a page clamp and a re-render. Every click ends by resending the container to the client.
 */
package com.dratarel.menu;

import com.dratarel.cobblemon.CobblemonBridge;
import com.dratarel.crate.CrateManager;
import com.dratarel.pool.Pools;
import com.dratarel.pool.SpeciesInfo;
import com.dratarel.util.Items;
import com.dratarel.util.Texts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Paginated view over one pool. Viewers with permission level 2 (op) can shift-click a species
 * to remove it from the pool; removals are reversible through {@code /crates pool <name> add}.
 */
public class PoolMenu extends LockedChestMenu {
    /**
     * Five rows of nine; slot i in 0..44 maps to shown.get(i).
     */
    private static final int PER_PAGE = 45;
    private static final int PREV = 45;
    private static final int INFO = 49;
    private static final int NEXT = 53;

    private final SimpleContainer slots;
    private final ServerPlayer viewer;
    private final String pool;
    /**
     * Checked once when the menu is built, so permission changes while it is open have no effect.
     */
    private final boolean canEdit;
    /**
     * Species currently in slots 0 to shown.size()-1; rewritten by each render.
     */
    private List<SpeciesInfo> shown = List.of();
    private int page;

    private PoolMenu(int id, Inventory inventory, SimpleContainer slots,
                     ServerPlayer viewer, String pool, int page) {
        super(id, inventory, 6, slots, null);
        this.slots = slots;
        this.viewer = viewer;
        this.pool = pool;
        this.page = page;
        this.canEdit = viewer.hasPermissions(2);
        // Filled in the constructor so the first sync already has the page contents.
        render();
    }

    public static void open(ServerPlayer player, String pool, int page) {
        SimpleContainer slots = container(6);
        // The member count in the title is fixed when the menu opens and does not change after
        // removals.
        Component title = Texts.legacy("&8Pool: &0" + pool + " &8(" + Pools.members(pool).size() + ")");
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new PoolMenu(id, inventory, slots, player, pool, page), title));
    }

    @Override
    public void clicked(int slot, int button, ClickType type, Player player) {
        int pages = pageCount();
        // Clicking previous on the first page or next on the last page changes nothing but still
        // resyncs below.
        if (slot == PREV && page > 0) {
            page--;
            render();
        } else if (slot == NEXT && page < pages - 1) {
            page++;
            render();
        } else if (canEdit && type == ClickType.QUICK_MOVE && slot >= 0 && slot < shown.size()) {
            SpeciesInfo species = shown.get(slot);
            Pools.remove(pool, species.id());
            // Pools.remove has already saved and rebuilt the member lists before this reload runs.
            CrateManager.reload(viewer.server);
            viewer.sendSystemMessage(Texts.legacy("&eRemoved &f" + species.name()
                    + " &efrom the &f" + pool + " &epool. Undo: &7/crates pool "
                    + pool + " add " + species.shortId()));
            // Keeps the page in range after a removal: with 46 members on page 1, removing the
            // only species there leaves 45, one page, so page becomes 0.
            page = Math.min(page, pageCount() - 1);
            render();
        }
        // Runs for every click, including ignored ones, so any item move the client predicted is
        // overwritten by the server's contents.
        sendAllDataToRemote();
    }

    private int pageCount() {
        // Ceiling division with a floor of 1: 0 or 45 members give 1 page, 46 give 2.
        return Math.max(1, (Pools.members(pool).size() + PER_PAGE - 1) / PER_PAGE);
    }

    private void render() {
        List<SpeciesInfo> members = Pools.members(pool);
        // from can exceed the size if the pool shrank; clamping both bounds yields an empty page
        // instead of an exception.
        int from = page * PER_PAGE;
        shown = new ArrayList<>(members.subList(
                Math.min(from, members.size()), Math.min(from + PER_PAGE, members.size())));

        // All 54 slots are cleared first so icons from the previous page do not linger.
        for (int i = 0; i < 54; i++) {
            slots.setItem(i, ItemStack.EMPTY);
        }
        for (int i = 0; i < shown.size(); i++) {
            SpeciesInfo s = shown.get(i);
            ItemStack icon = CobblemonBridge.icon(s.id());
            icon.set(DataComponents.CUSTOM_NAME, Texts.legacy("&f" + s.name() + " &7#" + s.dex()));
            List<Component> lore = new ArrayList<>();
            lore.add(Texts.legacy("&8" + s.id()));
            // Lists every pool the species is in after manual edits, not only this one.
            lore.add(Texts.legacy("&7In pools: &f" + String.join(", ", Pools.poolsOf(s.id()))));
            if (canEdit) {
                lore.add(Texts.legacy("&cShift-click to remove from this pool"));
            }
            Items.appendLore(icon, lore);
            slots.setItem(i, icon);
        }

        slots.setItem(PREV, button(net.minecraft.world.item.Items.ARROW,
                page > 0 ? "&ePrevious page" : "&8Previous page"));
        slots.setItem(NEXT, button(net.minecraft.world.item.Items.ARROW,
                page < pageCount() - 1 ? "&eNext page" : "&8Next page"));

        ItemStack info = button(net.minecraft.world.item.Items.BOOK,
                "&6" + pool + " &7- " + members.size() + " Pokémon");
        Items.appendLore(info, List.of(
                Texts.legacy("&7Page " + (page + 1) + "/" + pageCount()),
                Texts.legacy("&7Add: &f/crates pool " + pool + " add <pokemon>"),
                Texts.legacy("&7Move: &f/crates movepokemon <pokemon> <pool>")));
        slots.setItem(INFO, info);
    }

    private static ItemStack button(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Texts.legacy(name));
        return stack;
    }
}
