// Stand-in for Minecraft (net.minecraft): read and write access to one score.
package net.minecraft.world.scores;

public interface ScoreAccess {
    int get();

    void set(int value);
}
