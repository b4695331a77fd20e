// Stand-in for Minecraft (net.minecraft): a dimension of the server: a flat world of stone below y 64, with the blocks placed in it.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Identifier dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public ServerLevel(MinecraftServer server, Identifier dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public Identifier dimension() {
        return dimension;
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public int getMaxY() {
        // Fixed for every dimension; in Minecraft the nether and the end top out at 255.
        return 319;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        // Only y is checked; Minecraft also bounds x and z to the world border limit.
        return pos.getY() >= -64 && pos.getY() <= getMaxY();
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, (pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        BlockEntity entity = state.getBlock().newBlockEntity(pos, state);
        if (entity == null) {
            blockEntities.remove(pos);
        } else {
            blockEntities.put(pos, entity);
        }
        return true;
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }
}
