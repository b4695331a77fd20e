// Stand-in for Minecraft (net.minecraft): the dedicated server's console. Each line of standard input is either
// what a client does (join, leave, respawn, as, mine, slay, status, sidebar, suggest, tick, stop) or a command;
// after each line the server runs one tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of(""));
        server.start();
        System.out.println("Ready: join <name> [language], leave, respawn, as <name> <command>, mine <name> start|stop, "
                + "slay <name> zombie|pig, status <name>, sidebar, suggest <command>, tick [n], stop, or a command");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && run(server, line)) {
            // Each line already ran its tick.
        }
        server.stop();
    }

    /** Runs one console line as the input of a tick (of n ticks for "tick n"); false once the line is "stop". */
    public static boolean run(MinecraftServer server, String line) {
        String[] words = line.strip().split(" ", 3);
        // "stop" never reaches the command dispatcher here; in Minecraft it is a registered
        // command that halts the server.
        if (words[0].equals("stop")) return false;
        // Ticks here happen only when a line arrives, one per line or n for "tick n"; Minecraft's
        // server ticks twenty times a second on its own.
        int ticks = words[0].equals("tick") && words.length > 1 ? Integer.parseInt(words[1]) : 1;
        server.tickServer(() -> input(server, line, words));
        for (int i = 1; i < ticks; i++) server.tickServer(() -> {});
        return true;
    }

    private static void input(MinecraftServer server, String line, String[] words) {
        ServerPlayer player = words.length > 1 ? server.getPlayerList().getPlayerByName(words[1]) : null;
        switch (words[0]) {
            case "", "tick" -> {
            }
            case "join" -> server.getPlayerList().placeNewPlayer(
                    new GameProfile(UUIDUtil.createOfflinePlayerUUID(words[1]), words[1]),
                    new ClientInformation(words.length > 2 ? words[2] : "en_us"));
            case "sidebar" -> {
                Objective shown = server.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR);
                System.out.println(shown == null ? "(no sidebar)" : shown.getDisplayName().getString());
                if (shown != null) server.getScoreboard().listPlayerScores(shown)
                        .forEach(score -> System.out.println("  " + score.owner() + " " + score.value()));
            }
            case "suggest" -> server.getCommands().getDispatcher().getCompletionSuggestions(server.getCommands()
                    .getDispatcher().parse(line.substring(line.indexOf("suggest ") + 8), server.createCommandSourceStack()))
                    .join().getList().forEach(suggestion -> System.out.println("  " + suggestion.getText()));
            case "leave", "respawn", "as", "mine", "slay", "status" -> {
                if (player == null) {
                    System.out.println("No player named " + (words.length > 1 ? words[1] : ""));
                } else {
                    playerLine(server, player, words);
                }
            }
            default -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
        }
    }

    private static void playerLine(MinecraftServer server, ServerPlayer player, String[] words) {
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "leave" -> server.getPlayerList().remove(player);
            case "respawn" -> server.getPlayerList().respawn(player);
            case "as" -> server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), rest);
            case "mine" -> player.connection.handlePlayerAction(new ServerboundPlayerActionPacket(rest.equals("start")
                    ? ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK
                    : ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK,
                    player.blockPosition().offset(0, -1, 0), Direction.UP, 0));
            case "slay" -> {
                LivingEntity mob = rest.equals("pig") ? new Pig(player.level()) : new Zombie(player.level());
                player.level().addFreshEntity(mob);
                mob.hurtServer(player.level(), player.damageSources().playerAttack(player), Float.MAX_VALUE);
            }
            default -> {
                System.out.printf(Locale.ROOT, "%s: health %.1f, food %d, level %d (%.2f, total %d), %s at %s %.1f %.1f %.1f%s%n",
                        words[1], player.getHealth(), player.getFoodData().getFoodLevel(), player.experienceLevel,
                        player.experienceProgress, player.totalExperience, player.gameMode.getGameModeForPlayer().getName(),
                        player.level().dimension(), player.getX(), player.getY(), player.getZ(),
                        player.isAlive() ? "" : ", dead");
                // The client's copy of the inventory: what the player sees.
                for (int slot = 0; slot < player.inventoryMenu.slots.size(); slot++) {
                    ItemStack seen = player.inventoryMenu.getRemoteItem(slot);
                    if (!seen.isEmpty()) System.out.println("  slot " + slot + ": " + seen);
                }
            }
        }
    }
}
