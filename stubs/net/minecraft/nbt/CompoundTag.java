// Stand-in for Minecraft's CompoundTag (not the real class).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values: String, Integer, Long, CompoundTag or ListTag. */
public final class CompoundTag implements Tag {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void put(String key, Tag value) { values.put(key, value); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

    /** The stored list, or a new empty one. */
    public ListTag getList(String key, int type) {
        // The type argument is ignored; Minecraft gives an empty list when the stored elements are
        // of another type.
        return values.get(key) instanceof ListTag l ? l : new ListTag();
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean contains(String key) { return values.containsKey(key); }

    /** Deep copy. */
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, copyOf(v)));
        return c;
    }

    /** Copies the other tag's entries into this one (nested compounds merge); returns this. */
    public CompoundTag merge(CompoundTag other) {
        other.values.forEach((k, v) -> values.put(k,
                v instanceof CompoundTag c && values.get(k) instanceof CompoundTag mine ? mine.merge(c) : copyOf(v)));
        return this;
    }

    static Object copyOf(Object v) {
        return v instanceof CompoundTag c ? c.copy() : v instanceof ListTag l ? l.copy() : v;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && values.equals(c.values); }
    @Override
    public int hashCode() { return values.hashCode(); }

    /** SNBT-like, e.g. {name:"x",n:5,big:7L}. */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (b.length() > 1) b.append(',');
            String k = e.getKey();
            b.append(k.matches("[A-Za-z0-9._+-]+") ? k : quote(k)).append(':').append(show(e.getValue()));
        }
        return b.append('}').toString();
    }

    private static String show(Object v) {
        return v instanceof String s ? quote(s) : v instanceof Long ? v + "L" : String.valueOf(v);
    }

    private static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
