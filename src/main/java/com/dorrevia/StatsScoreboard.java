package com.dorrevia;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

import org.jspecify.annotations.Nullable;

/**
 * Manages the real Minecraft scoreboard backing the {@linkplain GroupStats}
 * stats.
 *
 * <p>
 * The server's main scoreboard is used, with one dummy objective per stat.
 * The objective names are namespaced as {@code dorrevia_<stat>} to avoid
 * colliding with anyone else's objectives. The mod never removes an objective
 * that it does not own, and never replaces an external objective shown in the
 * sidebar.
 */
public final class StatsScoreboard {
    private StatsScoreboard() {
    }

    /** The objective name backing the given stat. */
    public static String objectiveName(GroupStats.Stat stat) {
        // isOurs and reset find objectives only by this exact string, so changing the prefix
        // leaves objectives created under the old name unrecognised and never removed.
        return "dorrevia_" + stat.id();
    }

    /**
     * Writes every known player's stats and, if configured, puts the sidebar up.
     */
    public static void setUp(MinecraftServer server) {
        // Objectives are created on demand inside update, so this also builds any that are
        // missing.
        for (GroupStats.PlayerStats stats : GroupStats.get(server).players()) {
            update(server, stats);
        }
        // Runs after the scores are written, so a sidebar put up here already shows current
        // values.
        applySidebar(server);
    }

    /** Re-syncs every title with the current language. */
    private static void applyTitles(ServerScoreboard scoreboard) {
        for (GroupStats.Stat stat : GroupStats.Stat.values()) {
            Objective objective = objective(scoreboard, stat);
            Component title = stat.displayName(DorreVia.config().language());
            // Only differing titles are set, so unchanged objectives are left as they are.
            if (!objective.getDisplayName().equals(title)) {
                objective.setDisplayName(title);
            }
        }
    }

    /** Writes the player's current values to every stat objective. */
    public static void update(MinecraftServer server, GroupStats.PlayerStats stats) {
        ServerScoreboard scoreboard = server.getScoreboard();
        ScoreHolder holder = ScoreHolder.forNameOnly(stats.name());
        for (GroupStats.Stat stat : GroupStats.Stat.values()) {
            // Scores are keyed by the stored name, not the profile id, so a renamed player gets a
            // fresh score line.
            scoreboard.getOrCreatePlayerScore(holder, objective(scoreboard, stat)).set(stat.of(stats));
        }
    }

    /**
     * Puts the configured stat in the sidebar (or clears it), never stepping on
     * an external objective.
     */
    public static void applySidebar(MinecraftServer server) {
        ServerScoreboard scoreboard = server.getScoreboard();
        // Titles are refreshed even when the sidebar is left to an external objective below.
        applyTitles(scoreboard);

        @Nullable
        Objective current = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        // An external objective keeps the slot. The log line is written only when a stat is
        // configured.
        if (current != null && !isOurs(current)) {
            DorreVia.config().sidebar().ifPresent(stat -> DorreVia.LOGGER.info(
                    "La barra lateral ya muestra {}: no se pone {}", current.getName(), objectiveName(stat)));
            return;
        }
        @Nullable
        Objective wanted = DorreVia.config().sidebar().map(stat -> objective(scoreboard, stat)).orElse(null);
        // Reference comparison works because the same objective instance is returned for the same
        // name, and it skips a redundant display change.
        if (current != wanted) {
            scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR, wanted);
        }
    }

    /** Removes all stat objectives and rebuilds them (backfilling the players). */
    public static void reset(MinecraftServer server) {
        ServerScoreboard scoreboard = server.getScoreboard();
        for (GroupStats.Stat stat : GroupStats.Stat.values()) {
            @Nullable
            Objective objective = scoreboard.getObjective(objectiveName(stat));
            if (objective != null) {
                // Removing the objective also drops every score on it. The setUp call below
                // recreates the objectives and backfills them from GroupStats.
                scoreboard.removeObjective(objective);
            }
        }
        setUp(server);
    }

    private static boolean isOurs(Objective objective) {
        for (GroupStats.Stat stat : GroupStats.Stat.values()) {
            if (objective.getName().equals(objectiveName(stat))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dummy criteria means only explicit set calls change these scores, and the title uses the
     * configured language at creation time.
     */
    private static Objective objective(ServerScoreboard scoreboard, GroupStats.Stat stat) {
        @Nullable
        Objective objective = scoreboard.getObjective(objectiveName(stat));
        if (objective == null) {
            objective = scoreboard.addObjective(objectiveName(stat), ObjectiveCriteria.DUMMY,
                    stat.displayName(DorreVia.config().language()),
                    ObjectiveCriteria.RenderType.INTEGER, false, null);
        }
        return objective;
    }
}
