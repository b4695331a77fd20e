package com.dorrevia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A stand-in server in its own folder, driven by console lines as a person would. */
final class TestServer implements AutoCloseable {
    final Path folder;
    final MinecraftServer server;

    TestServer(Path folder) {
        this.folder = folder;
        this.server = new MinecraftServer(folder);
        server.start();
    }

    /** Each line runs as typed at the console, followed by one tick. */
    TestServer run(String... lines) {
        for (String line : lines) Main.run(server, line);
        return this;
    }

    ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    /** Everything the player's chat shows, one message a line. */
    String chat(String name) {
        return player(name).connection.chat.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    /** Stops this server and starts another on the same world. */
    TestServer restart() {
        close();
        return new TestServer(folder);
    }

    @Override
    public void close() {
        server.stop();
    }

    /** Writes the mod's config file and reloads it; "{}" brings back the defaults. */
    static void config(String json) throws IOException {
        Files.writeString(DorreVia.configFile(), json);
        DorreVia.reloadConfig(null);
    }
}
