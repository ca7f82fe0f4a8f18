// Stand-in for Minecraft's Unit (not the real class).
package net.minecraft.util;

public enum Unit { INSTANCE }
