/*
 * Keeps server-wide statistics as saved world data: per group a run with the current attempt
 * number, the ticks that attempt has lasted, the best time and the last deaths, and per player a
 * name plus counters keyed by UUID. tick advances the attempt time of groups that have someone
 * alive and participating, and recordGroupDeath closes an attempt by logging the death, folding
 * the time into the record and starting the next attempt at zero. Every player change goes through
 * change, which marks the data dirty and pushes the new numbers to StatsScoreboard. The general
 * group's run is written as top-level fields, and other groups go under "groups".
 */
package com.dorrevia;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/**
 * Estadísticas guardadas del servidor: los intentos y las últimas muertes de
 * cada grupo, y los números de cada jugador. El ranking ordena por culpas y
 * después por daño recibido.
 */
public class GroupStats extends SavedData {
    /** Cuántas muertes recordamos por grupo. */
    private static final int HISTORY_SIZE = 10;
    /** Las estadísticas que se muestran por jugador. */
    public enum Stat {
        FAULTS("culpas", stats -> stats.faults),
        /**
         * Damage is counted in half-hearts, so it is halved and rounded half up: 5 damage gives
         * 2.5, shown as 3.
         */
        HEARTS_LOST("corazones", stats -> Math.round(stats.damage / 2f)),
        SCARES("sustos", stats -> stats.scares),
        /**
         * Math.round on a double returns a long, so it is clamped to Integer.MAX_VALUE before the
         * cast to keep a very large total from wrapping to a negative int.
         */
        EXPERIENCE("experiencia", stats -> (int) Math.min(Integer.MAX_VALUE, Math.round(stats.experience))),
        MOBS("mobs", stats -> stats.mobs);

        private final String id;
        private final ToIntFunction<PlayerStats> value;

        Stat(String id, ToIntFunction<PlayerStats> value) {
            this.id = id;
            this.value = value;
        }

        public String id() {
            return this.id;
        }

        /** Nombre para mostrar, según el idioma. */
        public Component displayName(String language) {
            // The id forms the text key, for example "dorrevia.stat.culpas", so renaming an id
            // changes which text is looked up.
            return Lang.tr(language, "dorrevia.stat." + this.id);
        }

        public int of(PlayerStats stats) {
            return this.value.applyAsInt(stats);
        }
    }

    /** Lo que se lleva cada jugador: su nombre y sus números. */
    public static final class PlayerStats {
        /**
         * Only the name is required; a record with just a name decodes with every counter at zero.
         */
        static private final Codec<PlayerStats> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.fieldOf("name").forGetter(stats -> stats.name),
                Codec.INT.optionalFieldOf("faults", 0).forGetter(stats -> stats.faults),
                Codec.FLOAT.optionalFieldOf("damage", 0f).forGetter(stats -> stats.damage),
                Codec.INT.optionalFieldOf("scares", 0).forGetter(stats -> stats.scares),
                Codec.DOUBLE.optionalFieldOf("experience", 0.0).forGetter(stats -> stats.experience),
                Codec.INT.optionalFieldOf("mobs", 0).forGetter(stats -> stats.mobs)
        ).apply(instance, PlayerStats::new));
        static public final PlayerStats EMPTY = new PlayerStats("", 0, 0f, 0, 0.0, 0);

        /**
         * These fields are mutable and are changed through the lambdas passed to
         * GroupStats.change, which reach the private fields directly.
         */
        private String name;
        private int faults;
        private float damage;
        private int scares;
        private double experience;
        private int mobs;

        private PlayerStats(String name, int faults, float damage, int scares, double experience, int mobs) {
            this.name = name;
            this.faults = faults;
            this.damage = damage;
            this.scares = scares;
            this.experience = experience;
            this.mobs = mobs;
        }

        public String name() {
            return this.name;
        }

        /** Corazones perdidos a partir del daño acumulado. */
        public float heartsLost() {
            // Unlike Stat.HEARTS_LOST, this keeps the fraction: 5 damage gives 2.5 here, not 3.
            return this.damage / 2f;
        }

        public double experience() {
            return this.experience;
        }
    }

    /** Una muerte: en qué intento, a qué tiempo, quién murió y por qué. */
    public record Death(
            int attempt,
            long ticks,
            String victim,
            Component cause
    ) {
        static private final Codec<Death> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("attempt").forGetter(Death::attempt),
                Codec.LONG.fieldOf("ticks").forGetter(Death::ticks),
                Codec.STRING.fieldOf("victim").forGetter(Death::victim),
                ComponentSerialization.CODEC.fieldOf("cause").forGetter(Death::cause)
        ).apply(instance, Death::new));
    }

    /** La racha de un grupo: el intento actual, su tiempo, el récord y las últimas muertes. */
    public static final class Run {
        /**
         * This is a MapCodec so GroupStats.CODEC can merge the general group's fields into its own
         * top level, and wrap it with codec() for each entry of the "groups" map. A run with no
         * saved fields decodes as attempt 1 with zero times.
         */
        static private final MapCodec<Run> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.INT.optionalFieldOf("attempt", 1).forGetter(run -> run.attempt),
                Codec.LONG.optionalFieldOf("attemptTicks", 0L).forGetter(run -> run.attemptTicks),
                Codec.LONG.optionalFieldOf("bestTicks", 0L).forGetter(run -> run.bestTicks),
                Death.CODEC.listOf().optionalFieldOf("deaths", List.of()).forGetter(run -> run.deaths)
        ).apply(instance, Run::new));

        private int attempt;
        private long attemptTicks;
        private long bestTicks;
        /**
         * Oldest death first; recordGroupDeath keeps it at HISTORY_SIZE entries at most.
         */
        private final List<Death> deaths = new ArrayList<>();

        private Run(final int attempt, final long attemptTicks, final long bestTicks, final List<Death> deaths) {
            this.attempt = attempt;
            this.attemptTicks = attemptTicks;
            this.bestTicks = bestTicks;
            this.deaths.addAll(deaths);
        }

        static private Run fresh() {
            return new Run(1, 0L, 0L, List.of());
        }

        public int attempt() {
            return this.attempt;
        }

        public long attemptTicks() {
            return this.attemptTicks;
        }

        /**
         * With a stored record of 1000 ticks and a current attempt of 1200, this reports 1200
         * while the attempt runs, and recordGroupDeath writes that value back into bestTicks.
         */
        public long bestTicks() {
            // El intento en curso cuenta si ya supera el récord.
            return Math.max(this.bestTicks, this.attemptTicks);
        }

        /**
         * A copy, so callers cannot alter the stored history.
         */
        public List<Death> deaths() {
            return List.copyOf(this.deaths);
        }
    }

    /**
     * otherRuns drops the general group so it is not written a second time inside "groups", and
     * players are stored under their UUID in string form.
     */
    static public final Codec<GroupStats> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Run.MAP_CODEC.forGetter(stats -> stats.run(SharedInventoryState.GENERAL)),
            Codec.unboundedMap(Codec.STRING, Run.MAP_CODEC.codec()).optionalFieldOf("groups", Map.of()).forGetter(GroupStats::otherRuns),
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, PlayerStats.CODEC).optionalFieldOf("players", Map.of()).forGetter(stats -> stats.players)
    ).apply(instance, GroupStats::new));

    static private final SavedDataType<GroupStats> TYPE = new SavedDataType<>(
            DorreVia.id("stats"),
            GroupStats::new,
            CODEC,
            null
    );

    /**
     * Holds the GENERAL entry from construction on; reset puts it back after clearing.
     */
    private final Map<String, Run> runs = new HashMap<>();
    private final Map<UUID, PlayerStats> players = new HashMap<>();

    private GroupStats() {
        this(Run.fresh(), Map.of(), Map.of());
    }

    /**
     * General is put after the other runs, so on load it replaces any entry under the same key
     * that came from "groups".
     */
    private GroupStats(final Run general, final Map<String, Run> others, final Map<UUID, PlayerStats> players) {
        this.runs.putAll(others);
        this.runs.put(SharedInventoryState.GENERAL, general);
        this.players.putAll(players);
    }

    /**
     * Loads the saved stats on first use or creates empty ones through the no-argument
     * constructor.
     */
    static public GroupStats get(MinecraftServer server) {
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * El tiempo del intento de cada grupo corre solo mientras alguno de sus
     * miembros conectados participa y está vivo.
     */
    static public void tick(MinecraftServer server) {
        // Each call adds one tick to every active group; formatTime counts 20 ticks per second.
        final SharedInventoryState state = SharedInventoryState.get(server);
        final GroupStats stats = GroupStats.get(server);
        state.onlineByGroup(server.getPlayerList().getPlayers()).forEach((groupId, players) -> {
            // A group whose online members are all dead or not participating keeps its time
            // frozen.
            boolean active = players.stream().anyMatch(player -> SharedVitals.participates(player) && player.isAlive());
            if (active) {
                // runToChange stores a new run for a group seen for the first time, so the added
                // tick is kept.
                stats.runToChange(groupId).attemptTicks += 1;
                stats.setDirty();
            }
        });
    }

    /** La racha del grupo; si no existe, una nueva que no se guarda. */
    public Run run(final String groupId) {
        // A group with no stored run reads as attempt 1 with zero times; the fresh run is not
        // kept, so changing it has no effect.
        final Run run = this.runs.get(groupId);
        return run != null ? run : Run.fresh();
    }

    private Run runToChange(final String groupId) {
        return this.runs.computeIfAbsent(groupId, id -> Run.fresh());
    }

    /** Todos los jugadores, de más culpas a menos y, a igual culpa, de más daño a menos. */
    public List<PlayerStats> ranking() {
        // The comparator sorts ascending by faults then damage, and reversed turns both keys
        // descending: A with 3 faults and 10 damage, B with 3 and 4, and C with 1 come out A, B,
        // C.
        return this.players.values().stream()
                .sorted(Comparator.comparingInt((PlayerStats stats) -> stats.faults)
                        .thenComparingDouble(stats -> stats.damage)
                        .reversed())
                .toList();
    }

    /** El mismo orden, solo con los jugadores del grupo. */
    public List<PlayerStats> ranking(final SharedInventoryState state, final String groupId) {
        // Players whose UUID resolves to another group are left out before sorting.
        return this.players.entrySet().stream()
                .filter(entry -> state.groupIdOf(entry.getKey()).equals(groupId))
                .map(Map.Entry::getValue)
                .sorted(Comparator.comparingInt((PlayerStats stats) -> stats.faults)
                        .thenComparingDouble(stats -> stats.damage)
                        .reversed())
                .toList();
    }

    /**
     * Null for a player who has never had a counter changed.
     */
    public @Nullable PlayerStats of(UUID player) {
        return this.players.get(player);
    }

    public List<PlayerStats> players() {
        return List.copyOf(this.players.values());
    }

    void addDamage(ServerPlayer player, float damage) {
        this.change(player, stats -> stats.damage += damage);
    }

    void addScare(ServerPlayer player) {
        this.change(player, stats -> stats.scares++);
    }

    void addExperience(ServerPlayer player, double experience) {
        this.change(player, stats -> stats.experience += experience);
    }

    void addMobKill(ServerPlayer player) {
        this.change(player, stats -> stats.mobs++);
    }

    /** Una muerte del grupo: culpa para la víctima, y cierra el intento. */
    Death recordGroupDeath(String groupId, ServerPlayer victim, Component cause) {
        // The fault is counted first, so the scoreboard update inside change already shows it.
        this.change(victim, stats -> stats.faults++);

        // Se guardan las últimas muertes y el intento siguiente arranca desde cero.
        final Run run = this.runToChange(groupId);
        // The death is captured with the attempt's number and time before they are reset below.
        final Death death = new Death(run.attempt, run.attemptTicks, victim.getGameProfile().name(), cause);
        run.deaths.add(death);
        if (run.deaths.size() > HISTORY_SIZE) {
            // Adding an eleventh death drops the oldest, leaving ten.
            run.deaths.removeFirst();
        }
        // Must run before attemptTicks is reset, or the current attempt would not count toward the
        // record: best 1000 and attempt 1500 leave best 1500, then attempt 2 starts at 0 ticks.
        run.bestTicks = run.bestTicks();
        run.attempt++;
        run.attemptTicks = 0L;
        this.setDirty();
        return death;
    }

    /**
     * Clears every group and player but restores an empty general run, keeping that entry present.
     */
    public void reset() {
        this.runs.clear();
        this.runs.put(SharedInventoryState.GENERAL, Run.fresh());
        this.players.clear();
        this.setDirty();
    }

    /**
     * Players are keyed by profile id and the name is rewritten on every change, so a renamed
     * player shows the latest name. The scoreboard gets the stats after the change and setDirty.
     */
    private void change(ServerPlayer player, Consumer<PlayerStats> change) {
        final String name = player.getGameProfile().name();
        final PlayerStats stats = this.players.computeIfAbsent(player.getGameProfile().id(),
                id -> new PlayerStats(name, 0, 0f, 0, 0.0, 0));
        stats.name = name;
        change.accept(stats);
        this.setDirty();

        StatsScoreboard.update(player.level().getServer(), stats);
    }

    /** Los tiempos van así: 4:07 y, pasada la hora, 1:02:33. */
    static public String formatTime(long ticks) {
        // At 20 ticks per second, 4940 ticks are 247 seconds, shown as 4:07; 75060 ticks are 3753
        // seconds, which is 1 hour, 2 minutes and 33 seconds, shown as 1:02:33.
        long seconds = ticks / 20L;
        long hours = seconds / 3600L;
        long minutes = seconds / 60L % 60L;
        long rest = seconds % 60L;
        return hours > 0L
                ? "%d:%02d:%02d".formatted(hours, minutes, rest)
                : "%d:%02d".formatted(minutes, rest);
    }

    /**
     * Works on a copy so removing GENERAL leaves the live map untouched.
     */
    private Map<String, Run> otherRuns() {
        final Map<String, Run> others = new HashMap<>(this.runs);
        others.remove(SharedInventoryState.GENERAL);
        return others;
    }
}
