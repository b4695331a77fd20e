// Stand-in for Minecraft (net.minecraft): objectives, their scores and the display slots.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

import org.jspecify.annotations.Nullable;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    // Per objective, the scores by owner name (sorted).
    private final Map<Objective, Map<String, Integer>> scores = new HashMap<>();
    private final Map<DisplaySlot, Objective> display = new EnumMap<>(DisplaySlot.class);

    public @Nullable Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName,
            ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate, @Nullable NumberFormat numberFormat) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("Objective exists: " + name);
        }
        // The criteria, render type, auto-update flag and number format are dropped here;
        // Minecraft keeps them on the objective.
        Objective objective = new Objective(name, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public void removeObjective(Objective objective) {
        objectives.remove(objective.getName());
        scores.remove(objective);
        display.values().removeIf(shown -> shown == objective);
    }

    public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
        Map<String, Integer> owners = scores.computeIfAbsent(objective, o -> new TreeMap<>());
        String name = holder.getScoreboardName();
        owners.putIfAbsent(name, 0);
        // Setting a score here notifies no one, unlike Minecraft, which reports score changes to
        // the scoreboard.
        return value -> owners.put(name, value);
    }

    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        return scores.getOrDefault(objective, Map.of()).entrySet().stream()
                .map(e -> new PlayerScoreEntry(e.getKey(), e.getValue())).toList();
    }

    public @Nullable Objective getDisplayObjective(DisplaySlot slot) {
        return display.get(slot);
    }

    public void setDisplayObjective(DisplaySlot slot, @Nullable Objective objective) {
        if (objective == null) {
            display.remove(slot);
        } else {
            display.put(slot, objective);
        }
    }
}
