/*
 * Drives the public API through a TestServer fed text commands: a health change announced with
 * ignoreHealthChange stays with the one player, an unannounced change is shared with the group,
 * groupOf reports the group a player is in, and a listener registered with onGroupChange hears the
 * player a group command moves.
 */
package com.dorrevia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorrevia.api.DorreViaApi;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 20: the API other mods call. */
class ApiTest {
    @Test
    void groupIgnoredHealthChangeAndGroupListener(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice", "join Bob");
            ServerPlayer alice = test.player("Alice"), bob = test.player("Bob");
            // Another mod sets Alice's health after telling the link: Bob's stays.
            DorreViaApi.ignoreHealthChange(alice, -4);
            alice.setHealth(16);
            test.run("tick");
            assertEquals(20, bob.getHealth());
            // Without the call, the same change reaches Bob.
            alice.setHealth(16);
            test.run("tick");
            assertEquals(16, bob.getHealth());
            List<ServerPlayer> heard = new ArrayList<>();
            // Registered before the group command, so the move on the next lines is what it
            // records.
            DorreViaApi.onGroupChange(heard::add);
            assertEquals("general", DorreViaApi.groupOf(alice));
            test.run("dorrevia group red Alice");
            assertEquals("red", DorreViaApi.groupOf(alice));
            // Exactly one entry: Alice, the one player moved, heard once.
            assertEquals(List.of(alice), heard);
        }
    }
}
