/*
 * Runs the group, stats and reload commands through a TestServer as named players and checks what
 * each player reads in chat. Moving players and resetting stats are for operators only, the
 * Spanish command names behave like the English ones, and reload applies the sidebar setting from
 * the config file or keeps the previous settings when the file can't be read. The said helper
 * clears a player's chat first, so only the reply to that one command is compared.
 */
package com.dorrevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.scores.DisplaySlot;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12 to 15: groups, group/remove, stats reset and reload. */
class GroupCommandTest {
    /** The player's chat from the command on. */
    private static String said(TestServer test, String name, String command) {
        // Clearing first drops earlier messages such as join texts, so the returned chat holds
        // only this command's output.
        test.player(name).connection.chat.clear();
        return test.run("as " + name + " " + command).chat(name);
    }

    @Test
    void groupsAreListedAndOperatorsMovePlayers(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            // Joined as Zed, amy, Bob: the listing below shows amy, Bob, Zed, so names are sorted
            // ignoring case, and a case-sensitive sort would have put amy last.
            test.run("join Zed", "join amy", "join Bob", "op Zed");
            // A non-operator is refused: Bob stays in the general group below.
            assertTrue(said(test, "Bob", "dorrevia group red Bob").startsWith("Incorrect argument"));
            assertEquals("""
                    Groups
                    general (no group): amy, Bob, Zed
                    Make a group with /dorrevia group <name> <players>""", said(test, "Bob", "dorrevia groups"));
            // The reply lists the players in the order given in the command (Bob, amy), while the
            // group listing sorts them.
            assertEquals("Bob, amy were moved to group red", said(test, "Zed", "dorrevia group red Bob amy"));
            // The moved player is told separately, starting with the new group and what happened
            // to the items carried.
            assertTrue(test.chat("amy").startsWith("You are now in group red\nWhat you carried stayed"));
            assertEquals("Groups\nred: amy, Bob\ngeneral (no group): Zed", said(test, "amy", "dorrevia groups"));
            // Moving players into the group they are already in changes nothing and says so.
            assertEquals("Nobody moved: they are already in group red", said(test, "Zed", "dorrevia group red Bob"));
            assertEquals("Bob is back in the general group", said(test, "Zed", "dorrevia group remove Bob"));
            // The message sits between other lines of Bob's chat, hence contains rather than
            // equals.
            assertTrue(test.chat("Bob").contains("\nYou are back in the general group\n"));
            // The Spanish names do the same.
            assertEquals("Bob was moved to group azul", said(test, "Zed", "dorrevia grupo azul Bob"));
            assertEquals("amy is back in the general group", said(test, "Zed", "dorrevia grupo quitar amy"));
            assertEquals("Groups\nazul: Bob\ngeneral (no group): amy, Zed", said(test, "amy", "dorrevia grupos"));
        }
    }

    @Test
    void resetClearsStatsAndReloadAppliesConfig(@TempDir Path folder) throws Exception {
        try (TestServer test = new TestServer(folder)) {
            var board = test.server.getScoreboard();
            // Bob's 4 damage gives him a score in the corazones objective; he is not an operator.
            test.run("join Alice", "join bob", "op Alice", "damage bob 4");
            test.run("as bob dorrevia stats reset");
            // Still one score: the reset from the non-operator bob did not go through.
            assertEquals(1, board.listPlayerScores(board.getObjective("dorrevia_corazones")).size());
            // The Spanish alias reiniciar run by the operator clears the scores.
            assertEquals("Stats reset", said(test, "Alice", "dorrevia stats reiniciar"));
            assertTrue(board.listPlayerScores(board.getObjective("dorrevia_corazones")).isEmpty());
            // With the stats cleared, the summary for bob ends with the no-stats line.
            assertTrue(said(test, "bob", "dorrevia").endsWith("\nNo player stats yet"));
            try {
                // The config file is shared state, so it is restored to {} in the finally block
                // for the tests that follow.
                Files.writeString(DorreVia.configFile(), "{\"barraLateral\":\"culpas\"}");
                assertEquals("Config reloaded", said(test, "Alice", "dorrevia reload"));
                assertEquals("dorrevia_culpas", board.getDisplayObjective(DisplaySlot.SIDEBAR).getName());
                Files.writeString(DorreVia.configFile(), "{");
                // A truncated file gives the parse warning and the previous config, with culpas
                // still in the sidebar setting.
                assertTrue(said(test, "Alice", "dorrevia recargar").matches(
                        "Could not read dorrevia.json: .*\nThe config could not be read; the previous settings stay"));
                assertEquals("culpas", DorreVia.config().sidebar().orElseThrow().id());
                Files.writeString(DorreVia.configFile(), "{\"barraLateral\":\"nope\"}");
                // An unknown stat is one warning; the sidebar falls back to none, so the display
                // slot is cleared.
                assertTrue(said(test, "Alice", "dorrevia reload").matches(
                        "barraLateral: unknown stat \"nope\" .*\nConfig reloaded with 1 warning\\(s\\)"));
                assertNull(board.getDisplayObjective(DisplaySlot.SIDEBAR));
            } finally {
                TestServer.config("{}");
            }
        }
    }
}
