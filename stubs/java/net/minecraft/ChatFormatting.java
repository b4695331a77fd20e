// Stand-in for Minecraft (net.minecraft): the chat colours and formats the mod uses.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GRAY, GRAY, WHITE, RED, GOLD, YELLOW, GREEN, AQUA, BOLD, ITALIC
}
