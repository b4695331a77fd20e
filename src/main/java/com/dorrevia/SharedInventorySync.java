package com.dorrevia;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Pushes pending changes of the players' open menus, so that an edit to a shared
 * inventory shows up for the other players right away.
 */
public final class SharedInventorySync {
    private SharedInventorySync() {
    }

    /** Broadcasts the open menus of every player but the source; only on the server thread. */
    public static void broadcastToOthers(ServerPlayer source) {
        MinecraftServer server = source.level().getServer();
        // Calls from other threads are dropped, not queued.
        if (!server.isSameThread()) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // The source's own menu is left to the caller.
            if (player != source) {
                player.containerMenu.broadcastChanges();
            }
        }
    }

    /** Broadcasts the open menus of all the players. */
    public static void broadcastToAll(MinecraftServer server) {
        // Unlike broadcastToOthers, this has no thread check.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.containerMenu.broadcastChanges();
        }
    }
}
