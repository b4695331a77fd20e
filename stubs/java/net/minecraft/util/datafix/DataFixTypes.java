// Stand-in for Minecraft (net.minecraft): kinds of data that old versions upgrade (none here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
