// Stand-in for Brigadier's Suggestion (not the real class).
package com.mojang.brigadier.suggestion;

public record Suggestion(String text) {
    public String getText() { return text; }
}
