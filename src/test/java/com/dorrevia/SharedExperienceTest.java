package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.UUIDUtil;
import net.minecraft.world.entity.ExperienceOrb;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: one experience pool per group. */
class SharedExperienceTest {
    @TempDir Path folder;

    private static void assertXp(TestServer t, int level, int total, String... names) {
        for (String name : names) {
            assertEquals(level, t.player(name).experienceLevel, name);
            assertEquals(total, t.player(name).totalExperience, name);
        }
    }

    @Test
    void experienceIsPooledAndResetByAGroupDeath() throws Exception {
        try (TestServer t = new TestServer(folder).run("join Alice", "join Bob", "xp Alice 30")) {
            assertXp(t, 3, 30, "Alice", "Bob");
            // Carol's save from before the mod holds 16 points (level 2): she brings them once.
            Path save = folder.resolve("world/playerdata/" + UUIDUtil.createOfflinePlayerUUID("Carol") + ".dat");
            Files.createDirectories(save.getParent());
            Files.writeString(save, "{\"XpLevel\":2,\"XpP\":0.0,\"XpTotal\":16}");
            t.run("join Carol", "leave Carol", "join Carol");
            assertXp(t, 4, 46, "Alice", "Bob", "Carol");
            // Both hurt in one tick, neither to death: the pool runs out, both die, only one drops (28 points).
            t.run("leave Carol", "damage Alice 10");
            for (String name : new String[] {"Alice", "Bob"}) {
                var p = t.player(name);
                p.hurtServer(p.level(), p.damageSources().generic(), 6);
            }
            t.run("tick");
            assertEquals(1, t.server.overworld().getAllEntities().stream().filter(e -> e instanceof ExperienceOrb).count());
            t.run("respawn Alice", "respawn Bob");
            // The group death empties the pool, but not under keepInventory.
            assertXp(t, 0, 0, "Alice", "Bob");
            // Killed between two ticks, as by a fall in a movement packet: still one drop for the group.
            t.run("xp Alice 30");
            var alice = t.player("Alice");
            alice.hurtServer(alice.level(), alice.damageSources().generic(), 25);
            t.run("tick", "respawn Alice", "respawn Bob");
            assertEquals(2, t.server.overworld().getAllEntities().stream().filter(e -> e instanceof ExperienceOrb).count());
            t.run("gamerule keepInventory true", "xp Alice 30", "damage Alice 20", "respawn Alice", "respawn Bob");
            assertXp(t, 3, 30, "Alice", "Bob");
        }
    }

    @Test
    void nothingIsSharedWhenTurnedOff() throws Exception {
        try (TestServer t = new TestServer(folder)) {
            TestServer.config("{\"compartirExperiencia\":false}");
            t.run("join Alice", "join Bob", "xp Alice 30");
            assertXp(t, 0, 0, "Bob");
        } finally {
            TestServer.config("{}");
        }
    }
}
