// Stand-in for Minecraft (net.minecraft): a kind of block, maybe with a block entity.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class Block {
    public static final int UPDATE_ALL = 3;
    private final BlockState defaultState;
    private final @Nullable BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;

    public Block(boolean replaceable, @Nullable BiFunction<BlockPos, BlockState, BlockEntity> blockEntity) {
        this.defaultState = new BlockState(this, replaceable);
        this.blockEntity = blockEntity;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Minecraft declares this on its block entity interface, not on every block.
     */
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntity == null ? null : blockEntity.apply(pos, state);
    }
}
