/*
 * Checks that shared inventory slots are re-sent to the other group members: a slot changed by one
 * player's packet reaches the others at once, and the stack a player is mining with is kept from
 * her own client while mining and sent once she stops. getRemoteItem reads the copy the server
 * last sent to each client.
 */
package com.dorrevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4 and 5: shared slots re-sent to the others; the tool being mined with held back. */
class InventorySyncTest {
    @Test
    void actionPacketIsShownToOthersAtOnce(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice", "join Bob");
            ItemStack stone = new ItemStack(Item.byId(Identifier.parse("stone")), 5);
            // Menu slot 9 set through a creative-mode packet, as a client would send it.
            var packet = new ServerboundSetCreativeModeSlotPacket(9, stone);
            test.player("Alice").connection.handleSetCreativeModeSlot(packet);
            // No tick runs between the packet and this check, so Bob's copy is updated while the
            // packet is handled.
            assertTrue(ItemStack.matches(stone, test.player("Bob").inventoryMenu.getRemoteItem(9)));
        }
    }

    @Test
    void toolMinedWithIsNotResentToTheMinerUntilSheStops(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice", "join Bob", "give Alice stone 5", "mine Alice start");
            var alice = test.player("Alice").inventoryMenu;
            var bob = test.player("Bob").inventoryMenu;
            // The held stack changes on the server only, so each client sees 3 only once it is
            // re-sent.
            test.player("Alice").getMainHandItem().setCount(3);
            test.run("tick");
            // Alice still has the 5 she last received, because her held tool is not re-sent while
            // she mines; Bob already gets 3.
            assertEquals(5, alice.getRemoteItem(0).getCount());
            assertEquals(3, bob.getRemoteItem(0).getCount());
            // Stopping mining releases the held-back stack and Alice's copy catches up to 3.
            test.run("mine Alice stop");
            assertEquals(3, alice.getRemoteItem(0).getCount());
        }
    }
}
