// Stand-in for Minecraft (net.minecraft): what commands may look up while they are built (nothing here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
