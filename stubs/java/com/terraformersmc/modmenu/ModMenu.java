// Stand-in for ModMenu: what its "Configure" button opens.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

public final class ModMenu {
    /** The first screen a "modmenu" entrypoint makes over {@code parent}, or null. */
    public static @Nullable Screen configScreen(Screen parent) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            Screen screen = api.getModConfigScreenFactory().create(parent);
            if (screen != null) return screen;
        }
        return null;
    }
}
