// Stand-in for Fabric Loader: game folders and the mods' entrypoints.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.Launch;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Launch.gameDir();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        return entrypoints.computeIfAbsent(key, Launch::entrypoints).stream().map(type::cast).toList();
    }
}
