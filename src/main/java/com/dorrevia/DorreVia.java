package com.dorrevia;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Enemy;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Entry point: registers all event listeners to hook Fabric's lifecycle. */
public class DorreVia implements ModInitializer {

    public static final String MOD_ID = "dorrevia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Active configuration; starts at DEFAULT until {@link #onInitialize} reads the JSON. */
    private static volatile DorreViaConfig config = DorreViaConfig.DEFAULT;

    @Override
    public void onInitialize() {
        // A missing file is created with the defaults and read as DEFAULT. Only an unreadable file
        // gives a Reading whose config is null.
        DorreViaConfig.Reading reading = DorreViaConfig.load(configFile());
        // Warnings are logged in the configured language, or English if the file is unreadable.
        String logLanguage = reading.ok() ? reading.config().language() : Lang.ENGLISH;
        // Warnings are logged before the config is swapped in, so they also appear when the file
        // is rejected.
        reading.warnings().forEach(w -> LOGGER.warn("[config] {}", w.in(logLanguage).getString()));
        if (reading.ok()) {
            // The whole record is replaced in one volatile write, so readers on other threads
            // never see a mix of old and new fields.
            config = reading.config();
        } else {
            LOGGER.error("[config] Se usan los valores por defecto");
        }

        // Migrate old world data before the server starts.
        ServerLifecycleEvents.SERVER_STARTING.register(IdMigration::migrateWorldData);

        // At join: mark the shared inventory as initialized and hand back rescued personal items.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            SharedInventoryState.get(server).markInitialized();
            PersonalItemsChest.placeRescuedItems(handler.player);
        });

        // Health sync -- the core mechanic.
        ServerTickEvents.END_SERVER_TICK.register(SharedVitals::syncHealth);

        // Experience sync.
        ServerTickEvents.END_SERVER_TICK.register(SharedExperience::sync);

        // Group stats.
        ServerTickEvents.END_SERVER_TICK.register(GroupStats::tick);

        // Re-send the shared inventory to everyone.
        ServerTickEvents.END_SERVER_TICK.register(SharedInventorySync::broadcastToAll);

        // Mob kills are counted when an enemy dies and its killer is a participating player.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!(entity instanceof Enemy)) return;
            Entity attacker = source.getEntity();
            // The damage source may have no entity, or a non-player one. Only players that
            // SharedVitals counts as participating add kills.
            if (attacker instanceof ServerPlayer killer && SharedVitals.participates(killer)) {
                GroupStats.get(killer.level().getServer()).addMobKill(killer);
            }
        });

        // Scoreboard sidebar: set up once the server has started.
        ServerLifecycleEvents.SERVER_STARTED.register(StatsScoreboard::setUp);

        // Commands (/dorrevia and the swap command).
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            SwapPlaces.register(dispatcher);
            DorreViaCommand.register(dispatcher);
        });

        // After the server has stopped, drop the static reference to the state so a
        // world opened later in the same session doesn't see the old one.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> SharedInventoryState.clearActive());

        LOGGER.info("Inventario compartido activado");
    }

    /** Current configuration; reload it with {@link #reloadConfig}. */
    public static DorreViaConfig config() {
        return config;
    }

    /**
     * Re-reads the JSON from disk. Only replaces the active config if the file is
     * readable; otherwise the previous values stay in use.
     *
     * Re-applies the sidebar right away when a server is given.
     */
    public static DorreViaConfig.Reading reloadConfig(@Nullable MinecraftServer server) {
        DorreViaConfig.Reading reading = DorreViaConfig.load(configFile());
        if (reading.ok()) {
            // The new config is stored before the sidebar is re-applied, so applySidebar sees the
            // new values.
            config = reading.config();
            // With a null server the config is still replaced, but the sidebar is left until
            // something else applies it.
            if (server != null) StatsScoreboard.applySidebar(server);
        }
        return reading;
    }

    public static Path configFile() {
        // Resolves to dorrevia.json inside the Fabric config directory.
        return FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json");
    }

    public static Identifier id(String path) {
        // For example, id("x") gives the identifier dorrevia:x.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
