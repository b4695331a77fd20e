// Stand-in for Minecraft (net.minecraft): the world's game rules.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

public final class GameRules {
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keepInventory", false);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }

    public <T> void set(GameRule<T> rule, T value, @Nullable MinecraftServer server) {
        // Ignores the server; Minecraft passes the change on to it.
        values.put(rule, value);
    }
}
