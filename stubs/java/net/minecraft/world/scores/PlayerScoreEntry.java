// Stand-in for Minecraft (net.minecraft): one line of an objective's scores.
package net.minecraft.world.scores;

public record PlayerScoreEntry(String owner, int value) {
}
