// Stand-in for Minecraft's MutableComponent (not the real class).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

/** Literal text with a style and child components. */
public final class MutableComponent implements Component {
    final String text;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String s) { return append(Component.literal(s)); }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    /** Set fields of the given style override the current ones. */
    public MutableComponent withStyle(Style s) {
        style = style.under(s);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting f) {
        style = style.applyFormat(f);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(text);
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    @Override
    public Style getStyle() { return style; }
    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && text.equals(m.text) && style.equals(m.style)
                && siblings.equals(m.siblings);
    }

    @Override
    public int hashCode() { return Objects.hash(text, style, siblings); }
    /**
     * Minecraft's toString prints the component's structure; this stub returns only the plain
     * text.
     */
    @Override
    public String toString() { return getString(); }
}
