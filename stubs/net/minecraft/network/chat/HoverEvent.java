// Stand-in for Minecraft's HoverEvent (not the real class).
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action { SHOW_TEXT }
}
