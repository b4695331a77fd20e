// Stand-in for Minecraft (net.minecraft): a connected player on the server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection;
    private ClientInformation clientInformation;
    /** The total experience the client was last sent; the stand-in has no packets to send. */
    private int lastSentExp = -99999999;

    public ServerPlayer(ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation) {
        super(level, gameProfile);
        this.clientInformation = clientInformation;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    public void tick() {
        foodData.tick(this);
        lastSentExp = totalExperience;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public boolean setGameMode(GameType gameMode) {
        return this.gameMode.changeGameModeForPlayer(gameMode);
    }

    /** Shown in the player's chat (the client's copy, kept on the connection). */
    public void sendSystemMessage(Component message) {
        connection.chat.add(message);
        System.out.println("[" + getGameProfile().name() + "] " + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level().getServer(), this,
                level().getServer().getPlayerList().isOp(getGameProfile()) ? 4 : 0);
    }

    /** After a respawn: the mode, and the experience too under keepInventory. */
    public void restoreFrom(ServerPlayer old, boolean alive) {
        setGameMode(old.gameMode.getGameModeForPlayer());
        if (alive || level().getGameRules().get(GameRules.KEEP_INVENTORY)) {
            experienceLevel = old.experienceLevel;
            experienceProgress = old.experienceProgress;
            totalExperience = old.totalExperience;
        }
    }
}
