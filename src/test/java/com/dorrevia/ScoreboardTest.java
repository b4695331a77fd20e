/*
 * Checks the five stat objectives the mod keeps on the scoreboard and which one the config puts in
 * the sidebar. The scores helper renders every objective with its sorted entries in one string, so
 * one assertion covers all stats and players. The sidebar test changes the config file and runs
 * reload on a live server, then restores the file.
 */
package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: the stats on the scoreboard and the configured one in the sidebar. */
class ScoreboardTest {
    @TempDir Path folder;

    /** Each stat's objective with its scores, e.g. "culpas Alice=1 Bob=0". */
    private static String scores(TestServer t) {
        // Each objective is looked up by the name dorrevia_ plus the stat id.
        var board = t.server.getScoreboard();
        return Stream.of("culpas", "corazones", "sustos", "experiencia", "mobs").map(stat -> stat + board
                .listPlayerScores(board.getObjective("dorrevia_" + stat)).stream()
                .map(s -> " " + s.owner() + "=" + s.value()).sorted().collect(Collectors.joining()))
                .collect(Collectors.joining(", "));
    }

    private static Objective sidebar(TestServer t) {
        return t.server.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR);
    }

    @Test
    void eachStatHasAnObjectiveWithEveryPlayersScore() {
        // Bob's 17 damage takes the shared 20 to 3, crossing 4 (Bob's scare); Alice's 3 then
        // reaches 0, so the death is Alice's. Hearts lost: 17 points are 8.5 hearts, shown as 9,
        // and 3 points 1.5, shown as 2.
        try (TestServer t = new TestServer(folder).run("join Alice", "join Bob", "damage Bob 17", "xp Alice 10",
                "slay Alice zombie", "damage Alice 3")) {
            assertEquals("culpas Alice=1 Bob=0, corazones Alice=2 Bob=9, sustos Alice=0 Bob=1, "
                    + "experiencia Alice=10 Bob=0, mobs Alice=1 Bob=0", scores(t));
        }
    }

    @Test
    void sidebarShowsTheConfiguredStatButLeavesOthersObjective() throws Exception {
        try {
            // Written before the server starts, so the sidebar is set at start without a reload.
            TestServer.config("{\"barraLateral\":\"sustos\"}");
            try (TestServer t = new TestServer(folder)) {
                assertEquals("dorrevia_sustos", sidebar(t).getName());
                TestServer.config("{\"barraLateral\":\"mobs\"}");
                t.run("dorrevia reload");
                assertEquals("dorrevia_mobs", sidebar(t).getName());
                TestServer.config("{\"barraLateral\":\"ninguna\"}");
                t.run("dorrevia reload");
                // ninguna clears the slot while the mod's own objective is there.
                assertNull(sidebar(t));
                var board = t.server.getScoreboard();
                // An objective the mod doesn't own, put in the sidebar by hand.
                Objective kills = board.addObjective("kills", ObjectiveCriteria.DUMMY, Component.literal("Kills"),
                        ObjectiveCriteria.RenderType.INTEGER, false, null);
                board.setDisplayObjective(DisplaySlot.SIDEBAR, kills);
                TestServer.config("{\"barraLateral\":\"mobs\"}");
                t.run("dorrevia reload");
                // Reload doesn't take the slot from an objective that is not the mod's, even with
                // a stat configured.
                assertSame(kills, sidebar(t));
            }
        } finally {
            // The config file outlives this test, so it goes back to {} even when an assertion
            // fails.
            TestServer.config("{}");
        }
    }
}
