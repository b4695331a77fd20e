package com.dorrevia.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Exposes the settings in the "Configure" button of ModMenu.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // ModMenu calls this with the parent screen, so the constructor must accept it.
        return DorreViaConfigScreen::new;
    }

}
