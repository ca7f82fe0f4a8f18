// Stand-in for Minecraft's Style (not the real class).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable; a null flag means unset. */
public record Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined,
                    Boolean strikethrough, Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent) {
    /**
     * Minecraft's Style also holds insertion text and a font, and keeps colour as a TextColor, not
     * a ChatFormatting.
     */
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    public Style withColor(ChatFormatting c) {
        return new Style(c, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    public Style withItalic(Boolean v) {
        return new Style(color, bold, v, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent e) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, e, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent e) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, e);
    }

    /** A colour sets the colour, a format sets its flag, RESET gives EMPTY. */
    public Style applyFormat(ChatFormatting f) {
        Boolean t = Boolean.TRUE;
        return switch (f) {
            case RESET -> EMPTY;
            case BOLD -> new Style(color, t, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
            case ITALIC -> withItalic(t);
            case UNDERLINE -> new Style(color, bold, italic, t, strikethrough, obfuscated, clickEvent, hoverEvent);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, t, obfuscated, clickEvent, hoverEvent);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, t, clickEvent, hoverEvent);
            default -> withColor(f);
        };
    }

    /** The fields set in {@code top} win over this style's. */
    Style under(Style top) {
        return new Style(or(top.color, color), or(top.bold, bold), or(top.italic, italic),
                or(top.underlined, underlined), or(top.strikethrough, strikethrough),
                or(top.obfuscated, obfuscated), or(top.clickEvent, clickEvent), or(top.hoverEvent, hoverEvent));
    }

    private static <T> T or(T a, T b) { return a != null ? a : b; }
}
