// Stand-in for Minecraft's Display entities (not the real class).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Keeps "text" (a JSON string) and the other keys it was loaded with. */
    public static class TextDisplay extends Display {
        private CompoundTag data = new CompoundTag();

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        @Override
        public void load(CompoundTag tag) {
            data = tag.copy();
        }

        @Override
        public CompoundTag saveWithoutId(CompoundTag tag) {
            return tag.merge(data);
        }
    }
}
