package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: world data saved under the mod's old id moves to the new one at start. */
class MigrationTest {
    @TempDir Path folder;

    /** Writes the shared inventory under a mod id, holding one stack in slot 0. */
    private Path data(String id, String stack) throws Exception {
        Path file = folder.resolve("world/data/" + id + "/shared_inventory.dat");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"items\":[{\"Slot\":0," + stack + "}],\"initialized\":true}");
        return file;
    }

    private void assertJoinerHolds(String expected) {
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice");
            assertEquals(expected, test.player("Alice").getInventory().getItem(0).toString());
        }
    }

    @Test
    void oldDataMovesAndIsRead() throws Exception {
        Path old = data("inventariocompartido", "\"id\":\"minecraft:stone\",\"count\":7");
        assertJoinerHolds("7 minecraft:stone");
        assertFalse(Files.exists(old));
    }

    @Test
    void dataUnderTheNewIdIsKept() throws Exception {
        Path old = data("inventariocompartido", "\"id\":\"minecraft:stone\",\"count\":7");
        data("dorrevia", "\"id\":\"minecraft:dirt\",\"count\":3");
        assertJoinerHolds("3 minecraft:dirt");
        assertTrue(Files.exists(old));
    }
}
