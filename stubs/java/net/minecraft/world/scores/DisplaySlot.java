// Stand-in for Minecraft (net.minecraft): where an objective can be shown.
package net.minecraft.world.scores;

public enum DisplaySlot {
    LIST, SIDEBAR, BELOW_NAME
}
