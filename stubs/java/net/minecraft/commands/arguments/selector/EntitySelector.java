// Stand-in for Minecraft (net.minecraft): a parsed player selector: a name, @a, @s or @p.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private static final SimpleCommandExceptionType NO_PLAYERS =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    private final String selector;

    public EntitySelector(String selector) {
        this.selector = selector;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> List.copyOf(online);
            case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case "@p" -> online.stream()
                    .min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition())))
                    .map(List::of).orElse(List.of());
            default -> online.stream().filter(p -> p.getGameProfile().name().equalsIgnoreCase(selector)).toList();
        };
        // Throws when nothing matches; in Minecraft findPlayers returns an empty list and
        // EntityArgument.getPlayers throws instead.
        if (found.isEmpty()) throw NO_PLAYERS.create();
        return found;
    }
}
