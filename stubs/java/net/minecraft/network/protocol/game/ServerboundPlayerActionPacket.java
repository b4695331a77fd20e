// Stand-in for Minecraft (net.minecraft): a player starting, stopping or aborting mining.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class ServerboundPlayerActionPacket {
    private final Action action;
    private final BlockPos pos;
    private final Direction direction;
    private final int sequence;

    public ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction, int sequence) {
        this.action = action;
        this.pos = pos;
        this.direction = direction;
        this.sequence = sequence;
    }

    public Action getAction() {
        return action;
    }

    public BlockPos getPos() {
        return pos;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Only mining actions here; Minecraft also has drop, release-use and swap-hands actions.
     */
    public enum Action {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK
    }
}
