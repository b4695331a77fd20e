/*
 * Builds the /dorrevia command tree with Brigadier and handles its subcommands: showing a group's
 * stats, listing groups, moving players between groups, resetting stats and reloading the config.
 * register attaches one set of literals per entry in NAMES, so the Spanish and English spellings
 * reach the same handlers with the same permission checks. Handlers read the server's
 * SharedInventoryState and GroupStats, send localized components through Lang, and return a count
 * that Brigadier uses as the command result. Typed group names go through LinkGroups.normalize,
 * and the player selector chain removes duplicates before move runs.
 */
package com.dorrevia;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * /dorrevia: group stats, group listing, moving players between groups and
 * reloading the configuration.
 *
 * Subcommands are registered under both Spanish and English names; see {@link #NAMES}.
 */
public final class DorreViaCommand {

    /** Subcommand names in one language. */
    private record Names(String reset, String groups, String group, String remove, String reload) {}

    /** Action run with the deduplicated players named in the command. */
    private interface PlayersAction {
        /**
         * The return value becomes the command result, and the throws clause lets a lambda call
         * groupArgument so an invalid name fails the command with its message.
         */
        int run(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> players)
                throws CommandSyntaxException;
    }

    /** Summary: only the N most recent deaths, so it stays readable in chat. */
    private static final int SHOWN_DEATHS = 3;

    /** How many player selectors the group command accepts in a row. */
    private static final int MAX_NAMED_PLAYERS = 8;

    /** Spanish and English names; both are registered. */
    private static final List<Names> NAMES = List.of(
        new Names("reiniciar", "grupos", "grupo", "quitar", "recargar"),
        new Names("reset", "groups", "group", "remove", "reload")
    );

    /**
     * Only static members; never instantiated.
     */
    private DorreViaCommand() {}

    /**
     * Both the bare /dorrevia and /dorrevia stats show the caller's own group, so the two print
     * the same output.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The reset literals are added to this builder inside the loop below, so it must stay
        // unattached until the loop ends.
        LiteralArgumentBuilder<CommandSourceStack> stats =
            Commands.literal("stats")
                .executes(ctx -> show(ctx, ownGroup(ctx.getSource())))
                .then(Commands.argument("grupo", StringArgumentType.word())
                    .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                        groupIds(ctx.getSource()), builder))
                    .executes(ctx -> show(ctx, groupArgument(ctx))));

        LiteralArgumentBuilder<CommandSourceStack> root =
            Commands.literal("dorrevia")
                .executes(ctx -> show(ctx, ownGroup(ctx.getSource())));

        // Each pass adds a full set of subcommands, so two passes give two spellings of every
        // literal that share handlers and permission checks.
        for (Names n : NAMES) {
            stats.then(Commands.literal(n.reset())
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(DorreViaCommand::reset));

            // Listing groups has no permission check, while group, reload and reset all require
            // gamemaster level.
            root.then(Commands.literal(n.groups()).executes(DorreViaCommand::listGroups))
                .then(Commands.literal(n.group())
                    .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    // /dorrevia group remove <player...>: back to the general group.
                    .then(Commands.literal(n.remove())
                        .then(players(1, (ctx, p) -> move(ctx, p, SharedInventoryState.GENERAL))))
                    .then(Commands.argument("grupo", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                            groupIds(ctx.getSource()), builder))
                        .then(players(1, (ctx, p) -> move(ctx, p, groupArgument(ctx))))))
                .then(Commands.literal(n.reload())
                    .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(DorreViaCommand::reload));
        }

        // Brigadier builds a child node at the moment it is passed to then, so stats is attached
        // only after both reset literals are on it; attaching it earlier would leave reset out.
        dispatcher.register(root.then(stats));
    }

    /**
     * Builds the chain of player selectors. Each level executes with every player
     * named up to it, collected into a set so duplicates count once.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, EntitySelector>
    players(int index, PlayersAction action) {
        // Arguments are named jugador1, jugador2 and so on, matching the names the loop below
        // reads back.
        RequiredArgumentBuilder<CommandSourceStack, EntitySelector> next =
            Commands.argument("jugador" + index, EntityArgument.players())
                .executes(ctx -> {
                    // The LinkedHashSet keeps first-seen order and drops repeats; for example "@a
                    // Steve" yields Steve once, in his position among @a.
                    Set<ServerPlayer> all = new LinkedHashSet<>();
                    // Only the deepest node the input reaches runs its executes, so that node
                    // reads every earlier selector as well; three selectors end at jugador3, which
                    // collects jugador1 to jugador3.
                    for (int i = 1; i <= index; i++) {
                        all.addAll(EntityArgument.getPlayers(ctx, "jugador" + i));
                    }
                    return action.run(ctx, all);
                });
        // Recursion stops at MAX_NAMED_PLAYERS, giving eight levels; a ninth selector is left over
        // as unparsed input and Brigadier reports a syntax error.
        if (index < MAX_NAMED_PLAYERS) next.then(players(index + 1, action));
        return next;
    }

    /** The group argument, normalized; an invalid name fails the command. */
    private static String groupArgument(CommandContext<CommandSourceStack> ctx)
        throws CommandSyntaxException {
        String raw = StringArgumentType.getString(ctx, "grupo");
        String normalized = LinkGroups.normalize(raw);
        // A null from normalize marks the name as unusable; the message shows the raw text the
        // user typed.
        if (normalized == null) {
            throw new SimpleCommandExceptionType(
                Lang.tr(ctx.getSource(), "dorrevia.group.invalid", raw)).create();
        }
        return normalized;
    }

    /** The executing player's group, or the general group for non-players. */
    private static String ownGroup(CommandSourceStack source) {
        // getPlayer is null when the source is not a player, such as the console or a command
        // block.
        ServerPlayer player = source.getPlayer();
        return player == null ? SharedInventoryState.GENERAL
            : SharedInventoryState.get(source.getServer()).groupIdOf(player.getGameProfile().id());
    }

    /** Suggestions of every known group id. */
    private static Collection<String> groupIds(CommandSourceStack source) {
        // Suggestions come only from keys of the groups map, so a group is suggested only once it
        // has an entry there.
        return SharedInventoryState.get(source.getServer()).groups().keySet();
    }

    // --- /dorrevia stats ---

    private static int show(CommandContext<CommandSourceStack> ctx, String group) {
        CommandSourceStack source = ctx.getSource();
        // The language is resolved once and reused for every line this command sends.
        String language = Lang.of(source.getPlayer());
        MinecraftServer server = source.getServer();
        SharedInventoryState state = SharedInventoryState.get(server);

        // Unknown group: report it instead of showing empty stats.
        if (!state.groups().containsKey(group)) {
            // Returning 0 tells Brigadier the command produced nothing.
            source.sendFailure(Lang.tr(language, "dorrevia.group.unknown", group));
            return 0;
        }

        GroupStats stats = GroupStats.get(server);
        GroupStats.Run run = stats.run(group);

        // The group name appears in the title only when more than one group exists; with a single
        // group the shorter title is used.
        MutableComponent title = state.groups().size() > 1
            ? Lang.tr(language, "dorrevia.stats.title_group", group, run.attempt())
            : Lang.tr(language, "dorrevia.stats.title", run.attempt());
        source.sendSuccess(() -> title
            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        // The third argument is one less than the attempt number; for attempt 4 it is 3.
        source.sendSuccess(() -> Lang.tr(language, "dorrevia.stats.summary",
                GroupStats.formatTime(run.attemptTicks()), GroupStats.formatTime(run.bestTicks()), run.attempt() - 1)
            .withStyle(ChatFormatting.GRAY), false);

        // Only this group's players.
        List<GroupStats.PlayerStats> ranking = stats.ranking(state, group);
        // An empty ranking still sends the title and summary lines above, followed by the empty
        // notice.
        if (ranking.isEmpty()) {
            source.sendSuccess(() -> Lang.tr(language, "dorrevia.stats.empty"), false);
        }
        for (GroupStats.PlayerStats ps : ranking) {
            source.sendSuccess(() -> playerLine(language, ps), false);
        }

        // The most recent deaths, newest first.
        List<GroupStats.Death> deaths = run.deaths();
        if (!deaths.isEmpty()) {
            source.sendSuccess(() -> Lang.tr(
                    language, "dorrevia.stats.recent_deaths").withStyle(ChatFormatting.GRAY), false);
            // For example, with 5 deaths from is 2 and indices 2 to 4 are shown; with 2 deaths
            // from is 0 and both are shown.
            int from = Math.max(0, deaths.size() - SHOWN_DEATHS);
            // reversed() walks the sublist backwards, so entries later in the list are printed
            // first.
            for (GroupStats.Death d : deaths.subList(from, deaths.size()).reversed()) {
                // withStyle restyles a MutableComponent in place, so the stored cause is copied
                // first to leave it unchanged.
                source.sendSuccess(() -> Component.literal(" #" + d.attempt() + " ("
                        + GroupStats.formatTime(d.ticks()) + ") ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(d.cause().copy().withStyle(ChatFormatting.GRAY)), false);
            }
        }

        // The result counts ranked players, so it is 0 for a group with no players even though
        // lines were sent.
        return ranking.size();
    }

    /** One player's line: name followed by their stats. */
    private static MutableComponent playerLine(String language, GroupStats.PlayerStats ps) {
        // The argument order must match the placeholders of dorrevia.stats.line in every language.
        return Component.literal(ps.name()).withStyle(ChatFormatting.YELLOW)
            .append(Lang.tr(language, "dorrevia.stats.line",
                plural(language, "faults", GroupStats.Stat.FAULTS.of(ps)),
                Lang.number(language, ps.heartsLost()),
                plural(language, "scares", GroupStats.Stat.SCARES.of(ps)),
                GroupStats.Stat.EXPERIENCE.of(ps),
                plural(language, "mobs", GroupStats.Stat.MOBS.of(ps))
            ).withStyle(ChatFormatting.WHITE));
    }

    // --- /dorrevia groups ---

    private static int listGroups(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        String language = Lang.of(source.getPlayer());
        SharedInventoryState state = SharedInventoryState.get(source.getServer());
        // Maps each assigned group id to its member names; the general group gets its own line
        // below.
        Map<String, List<String>> groups = state.assignedNames();

        source.sendSuccess(() -> Lang.tr(language, "dorrevia.groups.title")
            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        // Sends one line per assigned group, in the map's iteration order.
        groups.forEach((gid, members) -> source.sendSuccess(() -> Component.literal(gid + ": ")
            .withStyle(ChatFormatting.YELLOW)
            .append(Component.literal(String.join(", ", members)).withStyle(ChatFormatting.WHITE)), false));

        // Online players not assigned to any group are in the general group.
        List<String> general = new ArrayList<>();
        // Only online players are checked, so offline players in the general group are not listed.
        source.getServer().getPlayerList().getPlayers().forEach(p -> {
            if (state.groupIdOf(p.getGameProfile().id()).equals(SharedInventoryState.GENERAL)) {
                general.add(p.getGameProfile().name());
            }
        });
        // Case-insensitive sorting keeps names such as "alex" and "Bob" in alphabetical order
        // regardless of case.
        general.sort(String.CASE_INSENSITIVE_ORDER);
        source.sendSuccess(() -> Lang.tr(language, "dorrevia.groups.general")
            .withStyle(ChatFormatting.YELLOW)
            .append((general.isEmpty()
                ? Lang.tr(language, "dorrevia.groups.nobody")
                : Component.literal(String.join(", ", general))
            ).withStyle(ChatFormatting.WHITE)), false);

        // The hint is shown only when no group has assigned members.
        if (groups.isEmpty()) {
            source.sendSuccess(() -> Lang.tr(language, "dorrevia.groups.hint")
                .withStyle(ChatFormatting.GRAY), false);
        }
        // The result is the number of assigned groups, not counting the general line.
        return groups.size();
    }

    // --- /dorrevia group <group> <players...> ---

    private static int move(CommandContext<CommandSourceStack> ctx,
                            Collection<ServerPlayer> players, String group) {
        // Moving to GENERAL is treated as removal and chooses the "left" and "removed" message
        // keys.
        boolean releasing = group.equals(SharedInventoryState.GENERAL);      // back to the common pool
        List<String> moved = new ArrayList<>();
        for (ServerPlayer target : players) {
            // Players for whom LinkGroups.move returns false get no message and are not counted.
            if (LinkGroups.move(target, group)) {
                moved.add(target.getGameProfile().name());
                target.sendSystemMessage((releasing
                        ? Lang.tr(target, "dorrevia.group.left")
                        : Lang.tr(target, "dorrevia.group.joined", group)
                ).withStyle(ChatFormatting.GOLD));
                // Sent to every moved player, whichever direction they moved.
                target.sendSystemMessage(Lang.tr(
                    target, "dorrevia.group.left_behind").withStyle(ChatFormatting.GRAY));
            }
        }
        CommandSourceStack source = ctx.getSource();
        // When nobody moved, the command fails with 0 and the "already" message that fits the
        // direction.
        if (moved.isEmpty()) {
            source.sendFailure(releasing
                ? Lang.tr(source, "dorrevia.group.already_none")
                : Lang.tr(source, "dorrevia.group.already", group));
            return 0;
        }
        String names = String.join(", ", moved);
        // The suffix picks the key, such as dorrevia.group.moved.one for one player or
        // dorrevia.group.moved.many for two or more.
        String variant = moved.size() == 1 ? "one" : "many";
        // Passing true also broadcasts the result to other operators.
        source.sendSuccess(() -> releasing
                ? Lang.tr(source, "dorrevia.group.removed." + variant, names)
                : Lang.tr(source, "dorrevia.group.moved." + variant, names, group),
            true);
        return moved.size();
    }

    // --- /dorrevia stats reiniciar ---

    private static int reset(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().getServer();
        // Clears the stored stats first, then the scoreboard that shows them.
        GroupStats.get(server).reset();
        StatsScoreboard.reset(server);
        ctx.getSource().sendSuccess(
            () -> Lang.tr(ctx.getSource(), "dorrevia.stats.reset"), true);
        return 1;
    }

    // --- /dorrevia recargar ---

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // reloadConfig swaps in the new config and re-applies the sidebar only when the file reads
        // successfully.
        DorreViaConfig.Reading reading = DorreVia.reloadConfig(source.getServer());
        // Warnings are shown in yellow, apart from the final confirmation.
        String language = Lang.of(source.getPlayer());
        // Warnings are sent even when the read fails, so the user sees why the file was rejected.
        reading.warnings().forEach(w -> source.sendSuccess(
            () -> w.in(language).copy().withStyle(ChatFormatting.YELLOW), false));
        // On failure the previous configuration remains active.
        if (!reading.ok()) {
            source.sendFailure(Lang.tr(language, "dorrevia.config.kept"));
            return 0;
        }
        // When warnings exist, the confirmation includes how many there were.
        source.sendSuccess(() -> reading.warnings().isEmpty()
            ? Lang.tr(language, "dorrevia.config.reloaded")
            : Lang.tr(language, "dorrevia.config.reloaded_warnings", reading.warnings().size()),
            true);
        return 1;
    }

    /**
     * Only n == 1 uses the .one key, which has no number; every other value, 0 included, uses
     * .many with n, so 0 mobs gives dorrevia.stats.mobs.many with 0.
     */
    private static Component plural(String language, String noun, int n) {
        return n == 1
            ? Lang.tr(language, "dorrevia.stats." + noun + ".one")
            : Lang.tr(language, "dorrevia.stats." + noun + ".many", n);
    }
}
