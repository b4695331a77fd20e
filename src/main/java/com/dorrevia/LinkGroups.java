package com.dorrevia;

import com.dorrevia.mixin.EntityEquipmentAccessor;
import com.dorrevia.mixin.InventoryAccessor;
import com.dorrevia.mixin.PlayerAccessor;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/**
 * Group ids and moving players between groups.
 */
public final class LinkGroups {
    /**
     * Ids are 1 to 16 characters from lowercase letters, digits, underscore and hyphen. normalize
     * lowercases first, so "Team_A" is accepted as "team_a".
     */
    private static final Pattern VALID_ID = Pattern.compile("[a-z0-9_-]{1,16}");

    /**
     * A copy-on-write list lets move iterate over a snapshot, so a listener added while another
     * one runs causes no ConcurrentModificationException.
     */
    private static final List<Consumer<ServerPlayer>> LISTENERS = new CopyOnWriteArrayList<>();

    private LinkGroups() {
    }

    /** The id as it is stored and shown: lowercase; null if not valid. */
    public static @Nullable String normalize(String id) {
        String lower = id.toLowerCase(Locale.ROOT);
        return VALID_ID.matcher(lower).matches() ? lower : null;
    }

    public static void onChange(Consumer<ServerPlayer> listener) {
        LISTENERS.add(listener);
    }

    /**
     * Moves the player to the group and swaps in that group's shared inventory,
     * equipment and food. Returns whether they changed (false if they already
     * belonged to it).
     */
    public static boolean move(ServerPlayer player, String groupId) {
        SharedInventoryState state = SharedInventoryState.get(player.level().getServer());
        // Moving to the group the player is already in returns before anything changes: no swap,
        // no resend and no listener call.
        if (state.groupIdOf(player.getGameProfile().id()).equals(groupId)) {
            return false;
        }
        // The old group is fetched before the assignment changes; after setGroupOf, groupOf
        // returns the new one.
        state.groupOf(player).forget(player);
        state.setGroupOf(player.getGameProfile().id(), player.getGameProfile().name(), groupId);
        LinkGroup group = state.groupOf(player);
        group.forget(player);
        InventoryAccessor inventory = (InventoryAccessor) player.getInventory();
        inventory.dorrevia$setItems(group.items());
        ((EntityEquipmentAccessor) inventory.dorrevia$getEquipment()).dorrevia$setItems(group.equipmentItems());
        ((PlayerAccessor) player).dorrevia$setFoodData(group.foodData());
        player.inventoryMenu.sendAllDataToRemote();
        // The open container menu is resent too when it differs, so it is never sent twice.
        if (player.containerMenu != player.inventoryMenu) {
            player.containerMenu.sendAllDataToRemote();
        }
        // Listeners refresh whatever depends on the player's group.
        LISTENERS.forEach(listener -> listener.accept(player));
        return true;
    }
}
