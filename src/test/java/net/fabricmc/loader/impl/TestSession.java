// Starts the loader stand-in before any test, so tests are loaded through it and see the mixins.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class TestSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(Launch.start(Files.createTempDirectory("dorrevia"), false));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
