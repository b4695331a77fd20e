// Stand-in for Minecraft (net.minecraft): marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
