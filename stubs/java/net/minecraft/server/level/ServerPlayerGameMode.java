// Stand-in for Minecraft (net.minecraft): a player's game mode and block breaking.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private boolean isDestroyingBlock;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public boolean changeGameModeForPlayer(GameType gameMode) {
        if (gameMode == gameModeForPlayer) return false;
        gameModeForPlayer = gameMode;
        return true;
    }

    /** Mining lasts from START_DESTROY_BLOCK until STOP (the block broke) or ABORT; creative breaks at once. */
    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face,
                                       int maxBuildHeight, int sequence) {
        isDestroyingBlock = action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK
                && gameModeForPlayer != GameType.CREATIVE;
    }
}
