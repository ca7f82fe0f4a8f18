// Stand-in for Minecraft's Player (not the real class).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu;
    /** The title of the open menu, as its screen shows it. */
    public Component menuTitle;
    public int permissionLevel;
    private boolean shift;
    private Vec3 view = new Vec3(0, 0, 1);
    private int nextMenuId;

    protected Player(Level level, GameProfile profile) {
        // The entity type is null here, where the game's players have the player entity type.
        super(null, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public boolean isShiftKeyDown() {
        return shift;
    }

    public void setShiftKeyDown(boolean shift) {
        this.shift = shift;
    }

    public Vec3 getEyePosition() {
        // The eye height is fixed at 1.62 here; in the game it changes with pose, such as
        // crouching.
        return new Vec3(getX(), getY() + 1.62, getZ());
    }

    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored: the vector is the one lookAt last set, not one worked out from
        // pitch and yaw as the game does.
        return view;
    }

    public void lookAt(Vec3 target) {
        view = target.subtract(getEyePosition()).normalize();
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.getLocation());
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        // This stub only prints the stack; the game spawns an item entity in the world.
        System.out.println("[drop] " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public void openMenu(MenuProvider provider) {
        closeContainer();
        // Ids count up without limit here, while the game's server player wraps its counter from
        // 100 back to 1.
        containerMenu = provider.createMenu(++nextMenuId, inventory, this);
        menuTitle = provider.getDisplayName();
    }

    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        if (menu != null) menu.removed(this);
    }
}
