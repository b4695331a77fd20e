/*
 * Checks what /dorrevia and /dorrevia stats print to a player's chat, driven through TestServer
 * console lines. One test kills Alice four times and compares her whole report. The other puts Bob
 * in group red and checks which group each call reports, plus the replies for an unknown name and
 * a malformed one.
 */
package com.dorrevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: /dorrevia and /dorrevia stats [group]. */
class StatsCommandTest {
    @Test
    void statsShowTheGroupRankingAndLastThreeDeathsNewestFirst(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice");
            // Four rounds of 20 damage and a respawn give the expected totals: 4 deaths, 4 faults,
            // 40 hearts, and attempt #5 after starting at #1.
            for (int i = 0; i < 4; i++) test.run("damage Alice 20", "respawn Alice");
            // Her earlier death messages are dropped so that only the report is compared.
            test.player("Alice").connection.chat.clear();
            // Only #4, #3 and #2 appear, because with four deaths the oldest falls outside the
            // three listed.
            assertEquals("""
                    DorreVia - attempt #5
                    Time: 0:00 | Record: 0:00 | Deaths: 4
                    Alice: 4 faults, 40 hearts lost, 0 scares, 0 XP, 0 mobs killed
                    Recent deaths:
                     #4 (0:00) Alice died
                     #3 (0:00) Alice died
                     #2 (0:00) Alice died""", test.run("as Alice dorrevia").chat("Alice"));
        }
    }

    @Test
    void statsOfOwnOrNamedGroupAndBadNames(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            // Alice's RED still gives red's report, and a.b is refused because '.' is outside the
            // allowed characters.
            test.run("join Alice", "join Bob", "dorrevia group red Bob", "as Bob dorrevia stats",
                    "as Bob dorrevia stats general", "as Alice dorrevia stats RED", "as Alice dorrevia stats blue",
                    "as Alice dorrevia stats a.b");
            String bob = test.chat("Bob");
            // Bob's chat holds two full reports, so only the headers are checked: red when no name
            // is given, general when it is named.
            assertTrue(bob.contains("DorreVia red - attempt #1\n"), bob);
            assertTrue(bob.contains("DorreVia general - attempt #1\n"), bob);
            assertEquals("""
                    DorreVia red - attempt #1
                    Time: 0:00 | Record: 0:00 | Deaths: 0
                    No player stats yet
                    Unknown group: blue
                    Invalid group name: a.b (1 to 16 of a-z, 0-9, _ and -)""", test.chat("Alice"));
        }
    }
}
