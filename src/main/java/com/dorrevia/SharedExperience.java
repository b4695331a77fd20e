package com.dorrevia;

import com.dorrevia.mixin.ServerPlayerAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Experience shared within a group: every member's gains and losses since the last
 * sync are pooled and the resulting level and progress are applied to all of them.
 */
public final class SharedExperience {
    private SharedExperience() {
    }

    public static void sync(MinecraftServer server) {
        // A fixed copy keeps the list stable while the experience fields are written.
        List<ServerPlayer> players = List.copyOf(server.getPlayerList().getPlayers());
        if (players.isEmpty()) {
            return;
        }
        SharedInventoryState state = SharedInventoryState.get(server);
        if (!DorreVia.config().shareExperience()) {
            // Sharing is off: drop the snapshots so that turning it on again starts fresh.
            state.groups().values().forEach(group -> group.syncedExperience().clear());
            return;
        }
        GroupStats stats = GroupStats.get(server);
        state.onlineByGroup(players).forEach((id, members) -> syncGroup(state, stats, state.group(id), members));
    }

    private static void syncGroup(SharedInventoryState state, GroupStats stats, LinkGroup group, List<ServerPlayer> players) {
        // Each entry holds a player's points and total as written by the last sync. Gains and
        // losses are measured against it.
        Map<ServerPlayer, Experience> synced = group.syncedExperience();
        double points = group.experiencePoints();
        int score = group.experienceScore();
        boolean anySynced = false;
        List<ServerPlayer> newcomers = new ArrayList<>();
        for (ServerPlayer player : players) {
            // Players who do not take part are left out entirely.
            if (!SharedVitals.participates(player) || !player.isAlive()) {
                continue;
            }
            Experience last = synced.get(player);
            if (last != null) {
                anySynced = true;
                // The pool is tracked in points derived from level and progress. totalExperience
                // is carried separately as the score.
                double delta = pointsOf(player) - last.points();
                points += delta;
                // Only gains count towards the player's stats.
                if (delta > 0) {
                    stats.addExperience(player, delta);
                }
                score += player.totalExperience - last.score();
            } else {
                newcomers.add(player);
            }
        }
        // With no participating living member, the snapshots are dropped and the stored experience
        // stays as it is.
        if (!anySynced && newcomers.isEmpty()) {
            synced.clear();
            return;
        }
        // Negative stored points mean the group's experience is not known yet.
        boolean unknown = points < 0;
        if (unknown) {
            points = 0;
            score = 0;
        }
        // A newcomer adds their own experience only if entitled to their pre-mod
        // contribution, or as the first newcomer when the group's experience is unknown.
        for (int i = 0; i < newcomers.size(); i++) {
            ServerPlayer newcomer = newcomers.get(i);
            // This runs for every newcomer, so a mark is used up even when the newcomer is also
            // the first one of an unknown group.
            boolean preMod = state.takeExperienceContribution(newcomer.getGameProfile().id());
            if (preMod || (unknown && !anySynced && i == 0)) {
                points += pointsOf(newcomer);
                score += newcomer.totalExperience;
            }
        }
        int level = levelFor(Math.max(points, 0));
        float progress = progressFor(Math.max(points, 0), level);
        score = Math.max(score, 0);
        // Stored points are rebuilt from the rounded level and progress, and a negative pool is
        // stored as 0. From then on the group's experience counts as known.
        group.setExperience(pointsOf(level, progress), score);
        synced.clear();
        for (ServerPlayer player : players) {
            if (SharedVitals.participates(player) && player.isAlive()) {
                apply(player, level, progress, score);
                // The snapshot is taken after apply, so the next sync sees only changes made
                // since.
                synced.put(player, new Experience(pointsOf(player), player.totalExperience));
            }
        }
    }

    /**
     * The group's death resets the shared experience, unless keepInventory is on.
     */
    static void onGroupDeath(LinkGroup group, ServerPlayer victim) {
        // Without snapshots every member is a newcomer at the next sync. With keepInventory the
        // stored points are then applied back to them.
        group.syncedExperience().clear();
        if (!victim.level().getGameRules().get(GameRules.KEEP_INVENTORY)) {
            group.setExperience(0, 0);
        }
    }

    /**
     * Whether this player's death drops experience. With shared experience the group
     * decides through its death-drop claim; otherwise it always does.
     */
    public static boolean shouldDropExperience(ServerPlayer player) {
        if (!SharedVitals.participates(player) || !DorreVia.config().shareExperience()) {
            return true;
        }
        LinkGroup group = SharedInventoryState.get(player.level().getServer()).groupOf(player);
        return group.claimDeathDrop(player, player.level().getServer().getTickCount());
    }

    /** Writes the experience fields, skipping players that already have them. */
    private static void apply(ServerPlayer player, int level, float progress, int score) {
        if (player.experienceLevel == level && player.experienceProgress == progress && player.totalExperience == score) {
            return;
        }
        player.experienceLevel = level;
        player.experienceProgress = progress;
        player.totalExperience = score;
        // Forces the experience packet to be sent to the client.
        ((ServerPlayerAccessor) player).dorrevia$setLastSentExp(-1);
    }

    /** Points equivalent to the level and progress of a player. */
    private static double pointsOf(ServerPlayer player) {
        return pointsOf(player.experienceLevel, player.experienceProgress);
    }

    private static double pointsOf(int level, float progress) {
        return pointsBelow(level) + progress * (double) pointsNeeded(level);
    }

    /** Points to advance from this level to the next one (vanilla equations). */
    private static long pointsNeeded(int level) {
        // For example, level 0 needs 7 points, level 15 needs 37 and level 30 needs 112.
        if (level >= 30) {
            return 112L + (long) (level - 30) * 9L;
        }
        return level >= 15 ? 37L + (long) (level - 15) * 5L : 7L + (long) level * 2L;
    }

    /** Accumulated points at the beginning of that level. */
    private static double pointsBelow(int level) {
        // These agree with pointsNeeded: level 16 starts at 352, level 17 at 352 + 42 = 394, and
        // level 32 at 1507 + 121 = 1628.
        double l = level;
        if (level <= 16) {
            return l * l + 6 * l;
        }
        return level <= 31
                ? 2.5 * l * l - 40.5 * l + 360
                : 4.5 * l * l - 162.5 * l + 2220;
    }

    /**
     * The highest level whose starting points the experience reaches, by binary search.
     */
    private static int levelFor(double experience) {
        int low = 0;
        // pointsBelow rises for every level of 0 or more, so the search is valid over the whole
        // int range. For example, 400 points gives level 17, since 394 ≤ 400 < 441.
        int high = Integer.MAX_VALUE;
        while (low < high) {
            // Averaging through long so that low + high + 1 cannot overflow.
            int mid = (int) ((long) low + high + 1 >>> 1);
            if (pointsBelow(mid) <= experience) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    /** Fraction of the current level reached, clamped to what the client expects. */
    private static float progressFor(double experience, int level) {
        // For example, 400 points at level 17 gives (400 - 394) / 47 ≈ 0.128.
        float progress = (float) ((experience - pointsBelow(level)) / pointsNeeded(level));
        // Float rounding of a fraction near 1 can give 1.0F. The clamp keeps progress strictly
        // below a full bar.
        return Math.clamp(progress, 0.0F, Math.nextDown(1.0F));
    }

    /**
     * A player's points and total experience the last time {@link #sync} saw them.
     */
    record Experience(double points, int score) {
    }
}
