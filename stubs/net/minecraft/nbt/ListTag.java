// Stand-in for Minecraft's ListTag (not the real class).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

/** An ordered list of tags. */
public final class ListTag implements Tag {
    private final ArrayList<Tag> items = new ArrayList<>();

    public boolean add(Tag tag) { return items.add(tag); }
    public int size() { return items.size(); }

    /** An empty compound when the index is out of range or holds no compound. */
    public CompoundTag getCompound(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    ListTag copy() {
        ListTag l = new ListTag();
        items.forEach(t -> l.items.add((Tag) CompoundTag.copyOf(t)));
        return l;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ListTag l && items.equals(l.items); }
    @Override
    public int hashCode() { return items.hashCode(); }

    @Override
    public String toString() {
        return items.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
