// Stand-in for Minecraft (net.minecraft): a game rule and its default value.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {
}
