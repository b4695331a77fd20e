// Stand-in for Minecraft (net.minecraft): how a score number is shown.
package net.minecraft.network.chat.numbers;

public interface NumberFormat {
}
