// Stand-in for Minecraft (net.minecraft): who runs a command (the console or a player), with their permission level.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final MinecraftServer server;
    private final @Nullable ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public @Nullable ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw NOT_PLAYER.create();
        return player;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * Derived from the player or a fixed point in this stub; Minecraft's source returns the
     * position it was created with.
     */
    public Vec3 getPosition() {
        return player != null ? player.position() : new Vec3(0.5, 64, 0.5);
    }

    public String getTextName() {
        return player != null ? player.getGameProfile().name() : "Server";
    }

    /** Tells the source; with {@code broadcastToAdmins} the other operators and the console see it too. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        // Unlike Minecraft, this stub has no silent sources and checks no feedback or logging
        // gamerules before telling the source or the operators.
        Component text = message.get();
        send(text);
        if (!broadcastToAdmins) return;
        Component notice = Component.literal("[" + getTextName() + ": ").append(text.copy()).append("]")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other != player && server.getPlayerList().isOp(other.getGameProfile())) other.sendSystemMessage(notice);
        }
        if (player != null) server.sendSystemMessage(notice);
    }

    public void sendFailure(Component message) {
        send(message.copy().withStyle(ChatFormatting.RED));
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            server.sendSystemMessage(message);
        }
    }
}
