// Stand-in for Minecraft (net.minecraft): write access to one score.
package net.minecraft.world.scores;

public interface ScoreAccess {
    void set(int value);
}
