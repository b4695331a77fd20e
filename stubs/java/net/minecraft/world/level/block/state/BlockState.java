// Stand-in for Minecraft (net.minecraft): a block as placed.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock, boolean canBeReplaced) {
}
