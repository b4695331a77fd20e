/*
 * Saves a player file for Alice written as from before the mod, 36 stone stacks plus 4 armour
 * pieces, then has her join and reads the two chest positions from her chat. Every item must be
 * found across the two chests, each exactly once. Bob joins first, so Alice joins a running server
 * with a group that already exists.
 */
package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: items of a save from before the mod come back in chests around the player. */
class RescueTest {
    @Test
    void preModItemsComeBackInTwoChests(@TempDir Path folder) throws Exception {
        // 36 stacks of stone (counts 1 to 36) and 4 pieces of armour: 40 items, more than one chest holds.
        List<String> saved = new ArrayList<>(), inventory = new ArrayList<>(), armour = new ArrayList<>();
        // Count slot+1 makes each stack different, from 1 to 36, so a lost or duplicated stack
        // shows in the comparison.
        for (int slot = 0; slot < 36; slot++) {
            inventory.add("{\"Slot\":" + slot + ",\"id\":\"minecraft:stone\",\"count\":" + (slot + 1) + "}");
            saved.add(slot + 1 + " minecraft:stone");
        }
        // Each piece is saved under the equipment slot name and uses that name as its item id, one
        // of each.
        for (String piece : List.of("head", "chest", "legs", "feet")) {
            armour.add("\"" + piece + "\":{\"id\":\"minecraft:" + piece + "\"}");
            saved.add("1 minecraft:" + piece);
        }
        try (TestServer test = new TestServer(folder)) {
            test.run("join Bob");
            // Written after Bob's join and before Alice's, so her first join reads this save.
            SharedInventoryTest.save(folder, "Alice", "{\"Inventory\":[" + String.join(",", inventory)
                    + "],\"equipment\":{" + String.join(",", armour) + "}}");
            test.run("join Alice");
            // Two coordinate triples, capture groups 1 to 3 for the first chest and 4 to 6 for the
            // second; the pattern must match the whole chat.
            Matcher chat = Pattern.compile("Your items from before the mod are in chests at "
                    + "(\\S+) (\\S+) (\\S+) and (\\S+) (\\S+) (\\S+)\\.").matcher(test.chat("Alice"));
            assertTrue(chat.matches(), test.chat("Alice"));
            List<String> found = new ArrayList<>();
            // Steps by 3 so chest is 0 for the first triple and 3 for the second.
            for (int chest = 0; chest < 6; chest += 3) {
                BlockPos pos = new BlockPos(Integer.parseInt(chat.group(chest + 1)),
                        Integer.parseInt(chat.group(chest + 2)), Integer.parseInt(chat.group(chest + 3)));
                var items = (ChestBlockEntity) test.server.overworld().getBlockEntity(pos);
                // A single chest has 27 slots, so 40 items need both chests.
                for (int slot = 0; slot < 27; slot++) {
                    if (!items.getItem(slot).isEmpty()) found.add(items.getItem(slot).toString());
                }
            }
            // Sorting both lists compares contents only: the placement inside and between chests
            // does not matter, but counts do.
            assertEquals(saved.stream().sorted().toList(), found.stream().sorted().toList());
        }
    }
}
