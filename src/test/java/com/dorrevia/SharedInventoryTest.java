package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: one inventory and equipment per group, saved with the world. */
class SharedInventoryTest {
    /** Writes a player's save file, as an earlier session would have left it. */
    static void save(Path folder, String name, String json) throws Exception {
        Path file = folder.resolve("world/playerdata/" + UUIDUtil.createOfflinePlayerUUID(name) + ".dat");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /** Slot 0 and the head. */
    private static String held(TestServer test, String name) {
        var inventory = test.player(name).getInventory();
        return inventory.getItem(0) + ", " + inventory.getItem(39);
    }

    @Test
    void groupSharesItemsAndEquipmentAcrossRestarts(@TempDir Path folder) throws Exception {
        String shared = "5 minecraft:stone, 1 minecraft:iron_helmet";
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice", "join Bob", "give Alice minecraft:stone 5");
            test.player("Alice").connection.handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket(
                    39, new ItemStack(Item.byId(Identifier.parse("iron_helmet")), 1)));
            assertEquals(shared, held(test, "Bob"));
            test.run("dorrevia group red Bob", "give Bob minecraft:dirt 2");
            assertEquals("2 minecraft:dirt, 0 minecraft:air", held(test, "Bob"));
            assertEquals(shared, held(test, "Alice"));
            test.run("dorrevia group remove Bob");
            assertEquals(shared, held(test, "Bob"));
        }
        // The same world after a stop.
        try (TestServer test = new TestServer(folder)) {
            // Carol has no save: what she holds comes from the world's data.
            test.run("join Carol");
            assertEquals(shared, held(test, "Carol"));
            // Alice's older save, with other items, can't overwrite the shared ones.
            save(folder, "Alice", "{\"Inventory\":[{\"Slot\":0,\"id\":\"minecraft:dirt\",\"count\":9}],"
                    + "\"equipment\":{\"head\":{\"id\":\"minecraft:gold_helmet\"}},\"InventarioCompartido\":true}");
            test.run("join Alice", "dorrevia group red Carol");
            assertEquals(shared, held(test, "Alice"));
            assertEquals("2 minecraft:dirt, 0 minecraft:air", held(test, "Carol"));
        }
    }
}
