// Stand-in for Minecraft (net.minecraft): the client, as text, showing the config screen ModMenu opens.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.ModMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class Main {
    /** Started by the loader once the mod is loaded. A number presses that widget; q quits. */
    public static void main(String[] args) throws IOException {
        // Minecraft's Main reads launch arguments and opens the game window; this stub ignores
        // args and steps through screens by reading lines from standard input.
        Minecraft minecraft = Minecraft.getInstance();
        Screen parent = new Screen(Component.literal("Minecraft")) {};
        minecraft.setScreen(parent);
        // ModMenu's "Configure" button.
        Screen config = ModMenu.configScreen(parent);
        if (config == null) {
            System.out.println("No mod has a config screen");
            return;
        }
        minecraft.setScreen(config);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (Screen screen; (screen = minecraft.screen) != parent && screen != null; ) {
            System.out.println("== " + screen.getTitle().getString());
            List<? extends AbstractWidget> widgets = screen.children();
            for (int i = 0; i < widgets.size(); i++) {
                System.out.println((i + 1) + ". " + widgets.get(i).getMessage().getString());
            }
            String line = in.readLine();
            if (line == null || line.strip().equals("q")) return;
            int number = line.strip().matches("\\d{1,9}") ? Integer.parseInt(line.strip()) : 0;
            if (number < 1 || number > widgets.size()) {
                System.out.println("Type a number from 1 to " + widgets.size() + ", or q");
            } else {
                widgets.get(number - 1).onPress();
            }
        }
        System.out.println("Screen closed");
    }
}
