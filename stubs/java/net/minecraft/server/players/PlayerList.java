// Stand-in for Minecraft (net.minecraft): the online players, their joining, leaving, respawning and saved data.
package net.minecraft.server.players;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public @Nullable ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.id());
    }

    public void op(GameProfile profile) {
        ops.add(profile.id());
    }

    /** Builds the player, reads their saved data, lands them at spawn, then fires JOIN. */
    public ServerPlayer placeNewPlayer(GameProfile profile, ClientInformation information) {
        ServerPlayer player = new ServerPlayer(server.overworld(), profile, information);
        Path file = file(profile.id());
        if (Files.exists(file)) {
            try {
                player.load(new ValueInput(JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        new ServerGamePacketListenerImpl(player);
        // Every join lands at spawn, even after loading saved data; Minecraft keeps a saved player
        // at their saved position.
        player.setPos(0.5, 64, 0.5);
        players.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, new PacketSender() {}, server);
        return player;
    }

    public void remove(ServerPlayer player) {
        save(player);
        players.remove(player);
    }

    /** A new player object takes the old one's place at spawn, as the game does after a death. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(server.overworld(), old.getGameProfile(), old.clientInformation());
        player.connection = old.connection;
        player.connection.player = player;
        // Fabric's ServerPlayerEvents.COPY_FROM and AFTER_RESPAWN are not fired here, though mods
        // listen for them on a real respawn.
        player.restoreFrom(old, old.isAlive());
        player.setPos(0.5, 64, 0.5);
        // The new player keeps the old one's place in the list; Minecraft removes the old player
        // and appends the new one.
        players.set(players.indexOf(old), player);
        return player;
    }

    public void saveAll() {
        players.forEach(this::save);
    }

    private void save(ServerPlayer player) {
        ValueOutput output = new ValueOutput();
        player.saveWithoutId(output);
        Path file = file(player.getGameProfile().id());
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, output.json().toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path file(UUID id) {
        return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(id + ".dat");
    }
}
