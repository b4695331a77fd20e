// Stand-in for ModMenu: the entrypoint a mod implements for its "Configure" button.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    // A mod without a config screen gives a factory that makes none.
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
