// Stand-in for Minecraft (net.minecraft): the client, reduced to its open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this);
    }
}
