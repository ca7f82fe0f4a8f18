// Stand-in for Minecraft's SoundEvents (not the real class).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent VILLAGER_NO = sound("entity.villager.no");
    public static final SoundEvent PLAYER_LEVELUP = sound("entity.player.levelup");
    public static final Holder<SoundEvent> NOTE_BLOCK_HAT = Holder.direct(sound("block.note_block.hat"));

    private SoundEvents() {}

    private static SoundEvent sound(String path) {
        // These sounds go into no registry here, unlike the game's SoundEvents, which registers
        // each in the sound-event registry.
        return new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
