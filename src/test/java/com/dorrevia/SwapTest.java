/*
 * Checks /swap and its alias /intercambiar, run as a player, by comparing each player's place and
 * last chat line. One test swaps Alice, put in the Nether with her facing set, with Bob. Each must
 * then hold the other's exact level, coordinates and facing. The other test walks the refusals in
 * order: no partner, several candidates, oneself, another group, and a dead side.
 */
package com.dorrevia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 16: /swap (/intercambiar) [player]. */
class SwapTest {
    /** Level, place and facing, as text. */
    private static String place(ServerPlayer p) {
        return p.level().dimension() + " " + p.getX() + " " + p.getY() + " " + p.getZ() + " "
                + p.getYRot() + " " + p.getXRot();
    }

    /** The last line of the player's chat. */
    private static String last(TestServer test, String name) {
        // The reduce keeps the last line, and an empty chat gives "".
        return test.chat(name).lines().reduce((a, b) -> b).orElse("");
    }

    @Test
    void partnersSwapPlaceAndFacing(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice", "join Bob", "tp Alice 10 70 -5 the_nether", "tp Bob 3 64 8");
            ServerPlayer alice = test.player("Alice"), bob = test.player("Bob");
            // Teleporting in place with an empty set of relative flags sets yaw 90 and pitch 30,
            // so the two facings differ and a swap that left rotation alone would fail the
            // asserts.
            alice.teleportTo(alice.level(), 10, 70, -5, Set.of(), 90, 30, true);
            String wasAlice = place(alice), wasBob = place(bob);
            test.run("as Alice intercambiar");
            assertEquals(wasBob, place(alice));
            assertEquals(wasAlice, place(bob));
            assertEquals("You swapped places with Bob", last(test, "Alice"));
            assertEquals("Alice swapped places with you", last(test, "Bob"));
        }
    }

    @Test
    void swapRefusesNobodySeveralSelfOtherGroupAndDead(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice", "as Alice swap");
            assertEquals("You can only swap with someone online in your group", last(test, "Alice"));
            test.run("join Bob", "join Carol", "as Alice swap");
            // Bob and Carol are both in Alice's group, so with no name given the command can't
            // pick one.
            assertEquals("Several players in your group: say which one, /swap <player>", last(test, "Alice"));
            test.run("as Alice swap Alice");
            assertEquals("You can't swap with yourself", last(test, "Alice"));
            test.run("dorrevia group red Carol", "as Alice swap Carol");
            // Carol, now in red, gets the same refusal as when nobody is online.
            assertEquals("You can only swap with someone online in your group", last(test, "Alice"));
            // Bob, in creative, outlives Alice: either of them is refused.
            test.run("gamemode creative Bob", "damage Alice 20", "as Alice swap Bob", "as Bob swap Alice");
            assertEquals("You can't swap while one of you is dead", last(test, "Alice"));
            assertEquals("You can't swap while one of you is dead", last(test, "Bob"));
        }
    }
}
