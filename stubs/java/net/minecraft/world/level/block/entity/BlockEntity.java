// Stand-in for Minecraft (net.minecraft): the data kept with a placed block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected BlockEntity(BlockPos pos, BlockState state) {
    }
}
