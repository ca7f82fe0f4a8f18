// Stand-in for Minecraft's Component (not the real class).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.brigadier.Message;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.HolderLookup;

public interface Component extends Message {
    static MutableComponent literal(String text) { return new MutableComponent(text); }
    static MutableComponent empty() { return new MutableComponent(""); }

    /** All text in order: own text, then the siblings'. */
    String getString();

    Style getStyle();
    List<Component> getSiblings();
    MutableComponent copy();

    final class Serializer {
        private Serializer() {}

        public static String toJson(Component c, HolderLookup.Provider registries) {
            return json(c).toString();
        }

        private static JsonObject json(Component c) {
            JsonObject o = new JsonObject();
            // Components of other classes are flattened to their whole string, and their siblings
            // are never written; Minecraft serializes each component's own content and children,
            // and does not ignore registries.
            o.addProperty("text", c instanceof MutableComponent m ? m.text : c.getString());
            Style s = c.getStyle();
            if (s.color() != null) o.addProperty("color", s.color().getName());
            flag(o, "bold", s.bold());
            flag(o, "italic", s.italic());
            flag(o, "underlined", s.underlined());
            flag(o, "strikethrough", s.strikethrough());
            flag(o, "obfuscated", s.obfuscated());
            if (s.clickEvent() != null) {
                JsonObject e = new JsonObject();
                e.addProperty("action", s.clickEvent().action().name().toLowerCase(Locale.ROOT));
                e.addProperty("value", s.clickEvent().value());
                o.add("clickEvent", e);
            }
            if (s.hoverEvent() != null) {
                JsonObject e = new JsonObject();
                e.addProperty("action", s.hoverEvent().action().name().toLowerCase(Locale.ROOT));
                e.add("contents", json(s.hoverEvent().value()));
                o.add("hoverEvent", e);
            }
            if (c instanceof MutableComponent && !c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                c.getSiblings().forEach(x -> extra.add(json(x)));
                o.add("extra", extra);
            }
            return o;
        }

        private static void flag(JsonObject o, String name, Boolean v) {
            if (v != null) o.addProperty(name, v);
        }
    }
}
