package com.dorrevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the loader started the mod; its config file and commands are there. */
class StartTest {
    @Test
    void startWritesDefaultConfigAndRegistersCommands(@TempDir Path folder) throws Exception {
        // The test session's loader ran onInitialize once, in a fresh folder: the file holds the defaults.
        assertTrue(Files.exists(DorreVia.configFile()));
        assertEquals(DorreViaConfig.DEFAULT, DorreViaConfig.load(DorreVia.configFile()).config());
        try (TestServer test = new TestServer(folder)) {
            var root = test.server.getCommands().getDispatcher().getRoot();
            for (String name : new String[] {"dorrevia", "swap", "intercambiar"}) assertNotNull(root.getChild(name), name);
        }
    }
}
