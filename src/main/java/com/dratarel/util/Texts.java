/*
 * Converts strings with & or § formatting codes into chat components, and fills message templates
 * whose {reward} placeholder is spliced in as a ready-made component. legacy walks the text once,
 * buffering plain characters and flushing them as one styled literal whenever a code changes the
 * style; format substitutes variables first, then splits around {reward} and runs legacy on each
 * piece.
 */
package com.dratarel.util;

import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/** Builds chat/GUI text from legacy {@code &} colour/format codes. */
public final class Texts {

    // Item names and lore are italic by default in vanilla; keep them clean.
    private static final Style BASE = Style.EMPTY.withItalic(false);

    private Texts() {}

    public static MutableComponent legacy(String text) {
        MutableComponent out = Component.empty();
        Style style = BASE;
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A code sign in the last position, or one followed by an unknown letter, falls
            // through and is kept as literal text.
            if ((c == '&' || c == '\u00A7') && i + 1 < text.length()) {
                ChatFormatting f = ChatFormatting.getByCode(Character.toLowerCase(text.charAt(i + 1)));
                if (f != null) {
                    flush(out, buf, style);
                    if (f == ChatFormatting.RESET) {
                        style = BASE;
                    } else if (f.isColor()) {
                        // A colour restarts from the non-italic base, so it clears earlier bold or
                        // underline, e.g. "&lA&cB" gives a bold A and a red but not bold B.
                        style = BASE.withColor(f);
                    } else {
                        style = style.applyFormat(f);
                    }
                    i++;
                    continue;
                }
            }
            buf.append(c);
        }
        flush(out, buf, style);
        return out;
    }

    /** Formats a template, substituting {@code {key}} vars; {@code {reward}} becomes the (coloured) prize name. */
    public static MutableComponent format(String template, Map<String, String> vars, Component reward) {
        for (Map.Entry<String, String> e : vars.entrySet()) {
            template = template.replace("{" + e.getKey() + "}", e.getValue());
        }
        if (reward != null && template.contains("{reward}")) {
            MutableComponent out = Component.empty();
            // The -1 limit keeps trailing empty parts, so a template ending in {reward} still
            // appends the reward after its last piece.
            String[] parts = template.split(Pattern.quote("{reward}"), -1);
            for (int i = 0; i < parts.length; i++) {
                out.append(legacy(parts[i]));
                if (i < parts.length - 1) {
                    out.append(reward);
                }
            }
            return out;
        }
        return legacy(template);
    }

    private static void flush(MutableComponent out, StringBuilder buf, Style style) {
        if (buf.isEmpty()) return;
        out.append(Component.literal(buf.toString()).withStyle(style));
        buf.setLength(0);
    }
}
