// Stand-in for Minecraft (net.minecraft): a scoreboard objective.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class Objective {
    private final String name;
    private Component displayName;

    Objective(String name, Component displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public void setDisplayName(Component displayName) {
        // The scoreboard is not notified here, unlike in Minecraft.
        this.displayName = displayName;
    }
}
