/*
 * Checks the per-group attempt timer and the five per-player counters, read from
 * GroupStats.get(server) rather than from chat. The timer counts only while a participant lives in
 * survival, and a death sets it back to 0. The counters must land on the player who caused them
 * and, with the attempt number, survive a restart.
 */
package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.core.UUIDUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: the attempt timer and each player's stats, saved with the world. */
class StatsTest {
    @TempDir Path folder;

    private static long ticks(TestServer t) {
        return GroupStats.get(t.server).run("general").attemptTicks();
    }

    /** Faults, hearts lost, scares, experience, mobs. */
    private static int[] stats(TestServer t, String name) {
        var stats = GroupStats.get(t.server).of(UUIDUtil.createOfflinePlayerUUID(name));
        // The array follows the declaration order of GroupStats.Stat, which the expected arrays
        // below depend on.
        return Arrays.stream(GroupStats.Stat.values()).mapToInt(s -> s.of(stats)).toArray();
    }

    @Test
    void timerRunsOnlyWhileAParticipantLives() {
        try (TestServer t = new TestServer(folder).run("join Alice", "tick 9")) {
            assertEquals(10, ticks(t));
            // Creative and spectator time is not counted: across these four lines the timer moves
            // only from 10 to 11.
            t.run("gamemode creative Alice", "tick 5", "gamemode spectator Alice", "gamemode survival Alice");
            assertEquals(11, ticks(t));
            // A death sets the timer to 0, and it stays there through five ticks while Alice is
            // dead.
            t.run("damage Alice 20", "tick 5");
            assertEquals(0, ticks(t));
            t.run("respawn Alice");
            assertEquals(1, ticks(t));
        }
    }

    @Test
    void statsLandOnTheRightPlayerAndSurviveARestart() {
        TestServer t = new TestServer(folder).run("join Alice", "join Bob", "xp Bob 10",
                "slay Alice zombie", "slay Alice pig", "gamemode creative Bob", "slay Bob zombie",
                "gamemode survival Bob", "damage Bob 17", "damage Alice 3");
        try {
            for (int i = 0; i < 2; i++) {
                assertArrayEquals(new int[] {1, 2, 0, 0, 1}, stats(t, "Alice"));
                assertArrayEquals(new int[] {0, 9, 1, 10, 0}, stats(t, "Bob"));
                assertEquals(2, GroupStats.get(t.server).run("general").attempt());
                // restart closes the old server and returns a new one, so t is reassigned and the
                // finally block closes the live server.
                if (i == 0) t = t.restart();
            }
        } finally {
            t.close();
        }
    }
}
