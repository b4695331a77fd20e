package com.dorrevia;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.jspecify.annotations.Nullable;

/**
 * Health shared within a group. Each tick every member's change since the last sync
 * is pooled into the group's health, which is then applied to all of them; when it
 * runs out, the whole group dies.
 */
public final class SharedVitals {
    private SharedVitals() {
    }

    /** Whether a player takes part in the sharing: neither spectators nor creative players do. */
    public static boolean participates(ServerPlayer player) {
        return !player.isSpectator() && !player.isCreative();
    }

    public static void syncHealth(MinecraftServer server) {
        // A fixed copy keeps the list stable while players are killed or updated.
        List<ServerPlayer> players = List.copyOf(server.getPlayerList().getPlayers());
        if (players.isEmpty()) {
            return;
        }
        SharedInventoryState state = SharedInventoryState.get(server);
        GroupStats stats = GroupStats.get(server);
        state.onlineByGroup(players).forEach((id, members) ->
                syncGroup(stats, id, state.group(id), members));
    }

    private static void syncGroup(GroupStats stats, String groupId, LinkGroup group, List<ServerPlayer> players) {
        Map<ServerPlayer, Float> synced = group.syncedHealth();

        float health = group.health();
        // Health before this sync, to detect crossing the scare threshold.
        float healthBefore = health;
        // Damage taken by each player, credited once the pass is done.
        Map<ServerPlayer, Float> damage = new IdentityHashMap<>();
        boolean anySynced = false;
        ServerPlayer victim = null;
        float victimDelta = 0;
        List<ServerPlayer> newcomers = new ArrayList<>();
        for (ServerPlayer player : players) {
            Float last = synced.get(player);
            // A player without a snapshot is a newcomer only while participating and alive. Their
            // current health is not pooled.
            if (last == null) {
                if (participates(player) && player.isAlive()) {
                    newcomers.add(player);
                }
                continue;
            }
            anySynced = true;
            float delta = player.getHealth() - last;
            health += delta;
            if (delta < 0) {
                damage.put(player, -delta);
            }
            // The victim: a dying player first, otherwise whoever lost the most.
            boolean dead = player.isDeadOrDying();
            // Among players that are both dying or both not, the larger loss wins. On a tie the
            // earlier player stays.
            if (victim == null || (dead && !victim.isDeadOrDying())
                    || (dead == victim.isDeadOrDying() && delta < victimDelta)) {
                victim = player;
                victimDelta = delta;
            }
        }

        if (!anySynced) {
            if (newcomers.isEmpty()) {
                synced.clear();
                return;
            }
            // Nobody synced yet and no stored health: take the first newcomer's.
            if (health <= 0) {
                health = newcomers.getFirst().getHealth();
            }
        }
        // Damage is credited even when the group dies in this same pass.
        damage.forEach(stats::addDamage);

        // anySynced is required, so a group made only of newcomers never dies in the tick it is
        // first seen. A member who died since the last sync takes the group along, even when
        // another one's heal keeps the pool above zero.
        if (anySynced && victim != null && (health <= 0 || victim.isDeadOrDying())) {
            killGroup(stats, groupId, group, players, victim);
            return;
        }
        // A scare counts when the group's health crosses the threshold going down.
        float scareHealth = (float) (DorreVia.config().scareHearts() * 2.0);
        // A scare counts only when the victim lost health this pass. Health must go from above the
        // threshold to at or below it.
        if (victim != null && victimDelta < 0 && healthBefore > scareHealth && health <= scareHealth) {
            stats.addScare(victim);
        }

        float maxHealth = 0;
        for (ServerPlayer player : players) {
            if (participates(player) && player.isAlive()) {
                maxHealth = Math.max(maxHealth, player.getMaxHealth());
            }
        }
        // The cap is the highest max health among participating living members. With none, the
        // pooled health is kept uncapped for whoever shares next.
        if (maxHealth > 0) health = Math.min(health, maxHealth);
        group.setHealth(health);
        synced.clear();
        for (ServerPlayer player : players) {
            if (participates(player) && player.isAlive()) {
                if (player.getHealth() != health) {
                    player.setHealth(health);
                }
                // The value is read back after setHealth, which clamps to the player's own max
                // health. A player with a lower maximum keeps the lower value.
                synced.put(player, player.getHealth());
            }
        }
    }

    /**
     * Kills every participating member of the group, the victim first, after resetting
     * the group's health, food and experience and recording the death.
     */
    private static void killGroup(GroupStats stats, String groupId, LinkGroup group,
                                  List<ServerPlayer> players, ServerPlayer victim) {
        // -1 marks the health as unknown, so the next sync starts from a newcomer's health.
        group.setHealth(LinkGroup.UNKNOWN_HEALTH);
        group.resetFood();
        // Cleared so revived members come back as newcomers rather than pooling a change from
        // zero.
        group.syncedHealth().clear();
        SharedExperience.onGroupDeath(group, victim);
        @Nullable DamageSource source = victim.getLastDamageSource();
        if (source == null) {
            source = victim.damageSources().generic();
        }
        recordGroupDeath(stats, groupId, victim, source);
        // The victim dies first.
        List<ServerPlayer> all = new ArrayList<>(players);
        // The victim came from players, so remove and addFirst move it to the front.
        all.remove(victim);
        all.addFirst(victim);
        for (ServerPlayer player : all) {
            // A member already at zero health is not alive here, so die is called only for members
            // still above zero.
            if (!participates(player) || !player.isAlive()) {
                continue;
            }
            player.setHealth(0);
            player.die(source);
        }
    }

    /**
     * Records the group's death in the stats and, if configured, announces it.
     */
    private static void recordGroupDeath(GroupStats stats, String groupId, ServerPlayer victim, DamageSource source) {
        GroupStats.Death death = stats.recordGroupDeath(groupId, victim, source.getLocalizedDeathMessage(victim));
        if (!DorreVia.config().announceDeaths()) {
            return;
        }
        // Broadcast to everyone, each in their own language.
        String time = GroupStats.formatTime(death.ticks());
        String record = GroupStats.formatTime(stats.run(groupId).bestTicks());
        Lang.broadcast(victim.level().getServer(), language -> (groupId.equals(SharedInventoryState.GENERAL)
                ? Lang.tr(language, "dorrevia.death.announce", death.attempt(), time, victim.getDisplayName())
                : Lang.tr(language, "dorrevia.death.announce_group", groupId, death.attempt(), time, victim.getDisplayName()))
                .withStyle(ChatFormatting.RED)
                .append(Lang.tr(language, "dorrevia.death.record", record)
                        .withStyle(ChatFormatting.GRAY)));
    }
}
