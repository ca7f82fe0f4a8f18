// Stand-in for Minecraft's DataComponentPatch (not the real class).
package net.minecraft.core.component;

import java.util.Map;

/** Components a new stack starts with. */
public record DataComponentPatch(Map<DataComponentType<?>, Object> values) {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
}
