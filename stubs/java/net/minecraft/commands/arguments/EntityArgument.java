// Stand-in for Minecraft (net.minecraft): the player argument of commands (one player, or several).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType ONLY_ONE = new SimpleCommandExceptionType(
            new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(
            new LiteralMessage("Unknown selector type"));

    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // Accepts only @a, @s, @p or a plain name; Minecraft also takes @r, @e, @n, bracketed
        // filters and UUIDs.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String selector = reader.getString().substring(start, reader.getCursor());
        if (selector.startsWith("@") && !List.of("@a", "@s", "@p").contains(selector)) {
            reader.setCursor(start);
            throw UNKNOWN.createWithContext(reader);
        }
        if (single && selector.equals("@a")) {
            reader.setCursor(start);
            throw ONLY_ONE.createWithContext(reader);
        }
        return new EntitySelector(selector);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>(single ? List.of("@s", "@p") : List.of("@a", "@s", "@p"));
        if (context.getSource() instanceof CommandSourceStack source) {
            source.getServer().getPlayerList().getPlayers().forEach(p -> names.add(p.getGameProfile().name()));
        }
        return SharedSuggestionProvider.suggest(names, builder);
    }
}
