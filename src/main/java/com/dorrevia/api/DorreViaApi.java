package com.dorrevia.api;

import com.dorrevia.LinkGroups;
import com.dorrevia.SharedExperience;
import com.dorrevia.SharedInventoryState;
import com.dorrevia.SharedVitals;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Entry points for other mods that want to work with the soul link.
 */
public final class DorreViaApi {
    private DorreViaApi() {
    }

    /**
     * The identifier of the soul-linked group {@code player} belongs to. Two
     * players are soul-linked if this identifier is the same.
     */
    public static String groupOf(ServerPlayer player) {
        // The group is looked up by profile id in the server's saved state.
        return SharedInventoryState.get(player.level().getServer()).groupIdOf(player.getGameProfile().id());
    }

    /**
     * Resynchronises the health of every soul-linked player.
     */
    public static void syncHealth(MinecraftServer server) {
        SharedVitals.syncHealth(server);
    }

    /**
     * Resynchronises the experience of every soul-linked player.
     */
    public static void syncExperience(MinecraftServer server) {
        SharedExperience.sync(server);
    }

    /**
     * Shifts the last synced health of {@code player} by {@code delta}, so that
     * a health change made by another mod is not treated by the link as a hurt
     * or heal. It must be called just before changing it.
     */
    public static void ignoreHealthChange(ServerPlayer player, float delta) {
        // If no synced health is recorded for the player, nothing changes. Example: synced 20,
        // delta -4 gives 16, so a following drop to 16 reads as no change.
        SharedInventoryState.get(player.level().getServer()).groupOf(player).syncedHealth()
                .computeIfPresent(player, (who, last) -> last + delta);
    }

    /** Registers a listener called when a player's group changes. */
    public static void onGroupChange(Consumer<ServerPlayer> listener) {
        // The listener receives the player whose group changed.
        LinkGroups.onChange(listener);
    }
}
