package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.core.UUIDUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: one health pool per group; at zero the group dies together. */
class SharedHealthTest {
    @TempDir Path folder;

    private static int scares(TestServer t, String name) {
        var stats = GroupStats.get(t.server).of(UUIDUtil.createOfflinePlayerUUID(name));
        return stats == null ? 0 : GroupStats.Stat.SCARES.of(stats);
    }

    @Test
    void healthIsPooledCappedScaresAndKillsTheGroup() {
        try (TestServer t = new TestServer(folder).run("join Alice", "join Bob es_ar", "damage Alice 6")) {
            var alice = t.player("Alice");
            var bob = t.player("Bob");
            assertEquals(14, alice.getHealth());
            assertEquals(14, bob.getHealth());
            bob.heal(4); // a heal is pooled too
            t.run("tick");
            assertEquals(18, alice.getHealth());
            // Both heal 2 in one tick: the pool is capped at 20, so 6 damage leaves 14.
            alice.heal(2);
            bob.heal(2);
            t.run("tick", "damage Bob 6");
            assertEquals(14, alice.getHealth());
            // Crossing 4 health counts one scare for the one who lost it; staying below adds none.
            t.run("damage Bob 10", "damage Alice 1");
            assertEquals(3, alice.getHealth());
            assertEquals(1, scares(t, "Bob"));
            assertEquals(0, scares(t, "Alice"));
            // At zero both die: the death is recorded and announced in each one's language, food resets.
            alice.getFoodData().setFoodLevel(5);
            t.run("tick 99", "damage Alice 3");
            assertFalse(bob.isAlive());
            var run = GroupStats.get(t.server).run("general");
            var death = run.deaths().getFirst();
            assertEquals(1, death.attempt());
            assertEquals("Alice", death.victim());
            assertEquals(107, death.ticks()); // one tick per line, the death's own not counted
            assertTrue(t.chat("Alice").contains("Alice died: attempt #1 is over after 0:05"));
            assertTrue(t.chat("Bob").contains("Murió Alice: se terminó el intento #1 después de 0:05"));
            assertEquals(2, run.attempt());
            assertEquals(0, run.attemptTicks());
            assertEquals(20, bob.getFoodData().getFoodLevel());
        }
    }

    @Test
    void aMemberKilledWhileAnotherHealsStillKillsTheGroup() {
        try (TestServer t = new TestServer(folder).run("join Alice", "join Bob", "damage Alice 15")) {
            t.player("Bob").heal(1);
            t.run("damage Alice 5");
            assertFalse(t.player("Bob").isAlive());
            assertEquals(2, GroupStats.get(t.server).run("general").attempt());
        }
    }

    @Test
    void creativeAndSpectatorsDoNotShare() {
        try (TestServer t = new TestServer(folder).run("join Alice", "join Bob", "join Carol",
                "gamemode creative Bob", "gamemode spectator Carol", "damage Alice 6")) {
            assertEquals(14, t.player("Alice").getHealth());
            assertEquals(20, t.player("Bob").getHealth());
            assertEquals(20, t.player("Carol").getHealth());
            // Alice, the last one sharing, turns spectator: the group keeps her 14 for Bob.
            t.run("gamemode spectator Alice", "gamemode survival Bob");
            assertEquals(14, t.player("Bob").getHealth());
        }
    }
}
