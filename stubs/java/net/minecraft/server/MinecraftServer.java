// Stand-in for Minecraft (net.minecraft): the server: its levels, players, commands, data and ticks, in one world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

import org.jspecify.annotations.Nullable;

public class MinecraftServer {
    public static final Identifier OVERWORLD = Identifier.parse("overworld");

    private final Path worldFolder;
    private final Map<Identifier, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final DimensionDataStorage dataStorage;
    private final Commands commands;
    private int tickCount;
    private @Nullable Thread serverThread;

    /** Builds the command dispatcher (firing the registration callback); the world is read only from {@link #start}. */
    public MinecraftServer(Path gameFolder) {
        worldFolder = gameFolder.resolve("world");
        for (String dimension : new String[] {"overworld", "the_nether", "the_end"}) {
            levels.put(Identifier.parse(dimension), new ServerLevel(this, Identifier.parse(dimension)));
        }
        dataStorage = new DimensionDataStorage(getWorldPath(LevelResource.DATA));
        commands = new Commands(Commands.CommandSelection.DEDICATED, new CommandBuildContext() {});
    }

    public void start() {
        // The calling thread becomes the server thread; Minecraft runs the server on a thread of
        // its own.
        serverThread = Thread.currentThread();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** One tick: the counter, the console's input, every player, then END_SERVER_TICK. */
    public void tickServer(Runnable consoleInput) {
        // Fabric's START_SERVER_TICK is never fired here, though Fabric fires it at the start of
        // each tick.
        tickCount++;
        consoleInput.run();
        for (ServerPlayer player : java.util.List.copyOf(playerList.getPlayers())) {
            player.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Saves the players and the data, then SERVER_STOPPED. */
    public void stop() {
        // SERVER_STOPPING is not fired here; Fabric fires it before the server saves and shuts
        // down.
        playerList.saveAll();
        saveAllChunks(false, true, true);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    public boolean saveAllChunks(boolean suppressLogs, boolean flush, boolean force) {
        // Only the saved data is written; no level chunks exist to save, and the three flags are
        // ignored.
        dataStorage.saveAndJoin();
        return true;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return levels.get(OVERWORLD);
    }

    public @Nullable ServerLevel getLevel(Identifier dimension) {
        return levels.get(dimension);
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public ServerScoreboard getScoreboard() {
        return scoreboard;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id());
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    /** The console's output. */
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }
}
