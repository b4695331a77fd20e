package com.dorrevia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Delivers a player's rescued items from before the mod: in chests placed around them
 * if possible, otherwise dropped at their feet.
 */
public final class PersonalItemsChest {
    /** Farthest distance in blocks (Chebyshev) from the player that the search reaches. */
    private static final int SEARCH_RADIUS = 3;

    private PersonalItemsChest() {
    }

    /** Places the player's rescued items, if any, in nearby chests; always empties the rescue state. */
    public static void placeRescuedItems(ServerPlayer player) {
        SharedInventoryState sharedState = SharedInventoryState.get(player.level().getServer());
        // Taking removes the list from the state first, so a second call finds nothing. Items that
        // find no chest are dropped, never kept.
        List<ItemStack> items = sharedState.takeRescuedItems(player.getGameProfile().id());
        if (items.isEmpty()) {
            return;
        }

        ServerLevel level = player.level();
        List<BlockPos> chests = new ArrayList<>();
        int next = 0;
        // Each pass places one chest and fills it. The loop ends when the items run out, no free
        // spot is left, or the placed block has no chest entity.
        while (next < items.size()) {
            BlockPos pos = findFreeSpot(level, player.blockPosition(), chests);
            if (pos == null) {
                break;
            }
            level.setBlock(pos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
            // The spot is recorded before the block entity check. That keeps it out of later
            // searches and lists it in the message even if no items went into it.
            chests.add(pos);
            if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) {
                break;
            }
            // next carries over from chest to chest. With 27 slots per chest and 40 items, the
            // first chest takes items 0 to 26 and the second takes 27 to 39.
            for (int slot = 0; slot < chest.getContainerSize() && next < items.size(); slot++) {
                chest.setItem(slot, items.get(next++));
            }
        }

        boolean dropped = next < items.size();
        for (; next < items.size(); next++) {
            Containers.dropItemStack(level, player.getX(), player.getY(), player.getZ(), items.get(next));
        }

        DorreVia.LOGGER.info("Ítems de antes del mod de {} devueltos en {} cofre(s){}",
                player.getGameProfile().name(), chests.size(), dropped ? " y tirados a sus pies" : "");
        // The chests and their items are real: force them to disk right away.
        player.level().getServer().saveAllChunks(true, true, false);
        player.sendSystemMessage(message(Lang.of(player), chests, dropped));
    }

    /** The nearest free spot walking out in growing square rings. */
    private static @Nullable BlockPos findFreeSpot(ServerLevel level, BlockPos feet, List<BlockPos> taken) {
        // Radius 0, the player's own column, is never tried. Each ring has 8 × radius cells, so at
        // most (8 + 16 + 24) × 2 = 96 spots are checked.
        for (int radius = 1; radius <= SEARCH_RADIUS; radius++) {
            // At the level of the player's feet and of their head.
            for (int dy = 0; dy <= 1; dy++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Only the border of the square is checked, since the inner cells belonged
                        // to smaller rings.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                            continue;
                        }
                        BlockPos pos = feet.offset(dx, dy, dz);
                        // taken holds the spots already used by this delivery.
                        if (!level.isInWorldBounds(pos) || taken.contains(pos)) {
                            continue;
                        }
                        // Water, snow and the like are not an obstacle to place the chest.
                        if (level.getBlockState(pos).canBeReplaced()) {
                            return pos;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static Component message(String language, List<BlockPos> chests, boolean dropped) {
        // With no chest placed, every item was dropped, so only the "none" message is sent.
        if (chests.isEmpty()) {
            return Lang.tr(language, "dorrevia.chest.none");
        }
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < chests.size(); i++) {
            BlockPos pos = chests.get(i);
            where.append(i == 0 ? "" : Lang.raw(language, "dorrevia.chest.and"))
                    .append(pos.getX()).append(' ').append(pos.getY()).append(' ').append(pos.getZ());
        }
        MutableComponent text = Lang.tr(language,
                chests.size() == 1 ? "dorrevia.chest.one" : "dorrevia.chest.many", where.toString());
        if (dropped) {
            text.append(" ").append(Lang.tr(language, "dorrevia.chest.overflow"));
        }
        return text;
    }
}
