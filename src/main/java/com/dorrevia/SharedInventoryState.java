package com.dorrevia;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/**
 * Saved state of the link groups: each group's shared data and which group each
 * player belongs to.
 */
public class SharedInventoryState extends SavedData {
    /** Default group: the one players belong to if they are not assigned to another. */
    public static final String GENERAL = "general";

    /** A player's assigned group and last known name. */
    record Member(String group, String name) {
        static final Codec<Member> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                        Codec.STRING.fieldOf("group").forGetter(Member::group),
                        Codec.STRING.fieldOf("name").forGetter(Member::name))
                .apply(instance, Member::new));
    }

    /**
     * The general group's fields sit at the top level, and the other groups sit under "groups".
     * Data with no "initialized", "groups" or "members" loads with the defaults.
     */
    public static final Codec<SharedInventoryState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                    LinkGroup.MAP_CODEC.forGetter(state -> state.groups.get(GENERAL)),
                    Codec.BOOL.optionalFieldOf("initialized", false).forGetter(state -> state.initialized),
                    Codec.unboundedMap(Codec.STRING, LinkGroup.CODEC)
                            .optionalFieldOf("groups", Map.of())
                            .forGetter(SharedInventoryState::otherGroups),
                    Codec.unboundedMap(UUIDUtil.STRING_CODEC, Member.CODEC)
                            .optionalFieldOf("members", Map.of())
                            .forGetter(state -> state.members))
            .apply(instance, SharedInventoryState::new));

    private static final SavedDataType<SharedInventoryState> TYPE =
            new SavedDataType<>(DorreVia.id("shared_inventory"),
                    SharedInventoryState::new, CODEC, null);

    /** The state last fetched from the server — for code that has no Level. */
    private static @Nullable SharedInventoryState active;

    /**
     * Insertion order keeps general first, then the loaded groups, then the ones created later;
     * groups() and saving follow it.
     */
    private final Map<String, LinkGroup> groups = new LinkedHashMap<>();
    /** The group each assigned player belongs to; unassigned players are in the default group. */
    private final Map<UUID, Member> members = new HashMap<>();
    private boolean initialized;
    /**
     * Players whose pre-mod experience is added to their group's pool the next time
     * they join its sync. Kept in memory only.
     */
    private final Set<UUID> experienceContributions = new HashSet<>();
    /**
     * Items rescued per player, to be handed back to them later. Kept in memory only.
     */
    private final Map<UUID, List<ItemStack>> rescuedItems = new HashMap<>();

    private SharedInventoryState() {
        this(LinkGroup.create(true), false, Map.of(), Map.of());
    }

    private SharedInventoryState(LinkGroup general, boolean initialized, Map<String, LinkGroup> others, Map<UUID, Member> members) {
        this.groups.put(GENERAL, general);
        others.forEach((id, group) -> {
            // A "general" entry under "groups" is ignored; the default group comes only from the
            // top-level fields.
            if (!id.equals(GENERAL)) {
                this.groups.put(id, group);
            }
        });
        this.initialized = initialized;
        this.members.putAll(members);
    }

    public static SharedInventoryState get(MinecraftServer server) {
        SharedInventoryState state = server.getDataStorage().computeIfAbsent(TYPE);
        // Every get replaces active, so active() reflects whichever server fetched the state last.
        active = state;
        return state;
    }

    /** The state when the caller is a player on the server. */
    public static @Nullable SharedInventoryState forPlayer(Player player) {
        // Client-side or non-server players get null instead of a state.
        if (!(player instanceof ServerPlayer) || player.level().isClientSide()) {
            return null;
        }
        MinecraftServer server = player.level().getServer();
        return server != null ? get(server) : null;
    }

    /** The group of a player; null when not on the server. */
    public static @Nullable LinkGroup groupFor(Player player) {
        SharedInventoryState state = forPlayer(player);
        return state == null ? null : state.groupOf(player);
    }

    /**
     * The state last fetched with {@link #get}, for code paths that have no
     * Level or Player.
     */
    public static @Nullable SharedInventoryState active() {
        return active;
    }

    public static void clearActive() {
        active = null;
    }

    /**
     * Whether loading into this storage must be blocked: once initialized, for any
     * group's shared storage.
     */
    public static boolean shouldBlockLoadInto(Object storage) {
        SharedInventoryState state = active;
        // Nothing is blocked before markInitialized, or while no state has been fetched.
        return state != null && state.initialized && state.isShared(storage);
    }

    /** Whether any group owns this exact storage. */
    public boolean isShared(Object storage) {
        for (LinkGroup group : groups.values()) {
            if (group.owns(storage)) {
                return true;
            }
        }
        return false;
    }

    /** The group of a player, by id; unassigned players make up the default group. */
    public LinkGroup groupOf(Player player) {
        return group(groupIdOf(player.getGameProfile().id()));
    }

    /** The id of the group a player is assigned to; GENERAL if none. */
    public String groupIdOf(UUID player) {
        Member member = members.get(player);
        return member != null ? member.group() : GENERAL;
    }

    /** A group by id, creating it the first time. */
    public LinkGroup group(String id) {
        // Any id passed here creates a group. otherGroups writes every entry, so that group is
        // saved from then on.
        return groups.computeIfAbsent(id, unused -> LinkGroup.create(false));
    }

    /** All groups, including the default one. */
    public Map<String, LinkGroup> groups() {
        // This is a read-only live view: groups created later show up in it.
        return Collections.unmodifiableMap(groups);
    }

    void setGroupOf(UUID player, String name, String group) {
        // Members of general are not stored, so their names never appear in assignedNames.
        if (group.equals(GENERAL)) {
            // General is the default: no assignment is needed for it.
            members.remove(player);
        } else {
            // The group is created here even before any player data reaches it.
            group(group);
            members.put(player, new Member(group, name));
        }
    }

    /** The last known names of the assigned players per group, sorted. */
    public Map<String, List<String>> assignedNames() {
        // A TreeMap orders groups by id; names within a group are sorted ignoring case.
        Map<String, List<String>> ordered = new TreeMap<>();
        for (Member member : members.values()) {
            ordered.computeIfAbsent(member.group(), unused -> new ArrayList<>()).add(member.name());
        }
        ordered.values().forEach(names -> names.sort(String.CASE_INSENSITIVE_ORDER));
        return ordered;
    }

    /** The given players separated by group id. */
    public Map<String, List<ServerPlayer>> onlineByGroup(List<ServerPlayer> players) {
        // Only groups with a player in the list appear, in the order their first player comes.
        Map<String, List<ServerPlayer>> byGroup = new LinkedHashMap<>();
        for (ServerPlayer player : players) {
            byGroup.computeIfAbsent(groupIdOf(player.getGameProfile().id()), unused -> new ArrayList<>()).add(player);
        }
        return byGroup;
    }

    /**
     * Marks a player whose pre-mod experience is to be added to their group's pool.
     */
    public void addExperienceContribution(UUID player) {
        experienceContributions.add(player);
    }

    /** True only the first time after the player was marked. */
    boolean takeExperienceContribution(UUID player) {
        // Set.remove returns true only when the id was present, so a mark counts once.
        return experienceContributions.remove(player);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void markInitialized() {
        this.initialized = true;
    }

    /** Adds items rescued for a player, to be handed back to them later. */
    public void addRescuedItems(UUID player, List<ItemStack> items) {
        // Repeated calls append, so rescues for the same player accumulate until taken.
        rescuedItems.computeIfAbsent(player, unused -> new ArrayList<>()).addAll(items);
    }

    /** The items rescued for the player, removing them from the state. */
    public List<ItemStack> takeRescuedItems(UUID player) {
        List<ItemStack> rescued = rescuedItems.remove(player);
        // With nothing rescued, an immutable empty list is returned.
        return rescued == null ? List.of() : rescued;
    }

    @Override
    public boolean isDirty() {
        // Always dirty: the group inventories are mutated in place.
        return true;
    }

    private Map<String, LinkGroup> otherGroups() {
        // A copy, so removing general leaves the live map intact.
        Map<String, LinkGroup> others = new LinkedHashMap<>(groups);
        others.remove(GENERAL);
        return others;
    }
}
