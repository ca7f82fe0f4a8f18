// Stand-in for Minecraft's DataComponentType (not the real class).
package net.minecraft.core.component;

/** Key of one kind of item data; compared by identity. */
public final class DataComponentType<T> {
    private final String id;

    DataComponentType(String id) { this.id = id; }
    @Override
    public String toString() { return id; }
}
