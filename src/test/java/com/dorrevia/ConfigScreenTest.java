package com.dorrevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.terraformersmc.modmenu.ModMenu;

import java.nio.file.Files;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** Job 21: ModMenu's Configure button opens the screen, which edits, saves and applies the settings. */
class ConfigScreenTest {
    private final Screen parent = new Screen(Component.literal("Minecraft")) {};

    @Test
    void pressesEditTheSettingsAndSaveWritesAndAppliesThem() throws Exception {
        try {
            // Share experience, announce deaths, sidebar twice (culpas, corazones), scare hearts, language, save.
            open(0, 1, 2, 2, 3, 4, 5);
            assertSame(parent, Minecraft.getInstance().screen);
            DorreViaConfig saved = new DorreViaConfig(false, false, Optional.of(GroupStats.Stat.HEARTS_LOST), 3, "es_ar");
            assertEquals(saved, DorreVia.config());
            assertEquals(saved, DorreViaConfig.load(DorreVia.configFile()).config());

            // Cancel leaves the file and the config alone.
            String file = Files.readString(DorreVia.configFile());
            open(0, 6);
            assertSame(parent, Minecraft.getInstance().screen);
            assertEquals(saved, DorreVia.config());
            assertEquals(file, Files.readString(DorreVia.configFile()));
        } finally {
            TestServer.config("{}");
        }
    }

    private void open(int... presses) {
        Minecraft.getInstance().setScreen(ModMenu.configScreen(parent));
        Screen screen = Minecraft.getInstance().screen;
        for (int press : presses) screen.children().get(press).onPress();
    }
}
