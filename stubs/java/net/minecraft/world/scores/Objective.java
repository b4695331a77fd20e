// Stand-in for Minecraft (net.minecraft): a scoreboard objective.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Objective {
    private final String name;
    private final ObjectiveCriteria criteria;
    private Component displayName;
    private final ObjectiveCriteria.RenderType renderType;

    Objective(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType) {
        this.name = name;
        this.criteria = criteria;
        this.displayName = displayName;
        this.renderType = renderType;
    }

    public String getName() {
        return name;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public void setDisplayName(Component displayName) {
        this.displayName = displayName;
    }

    public ObjectiveCriteria getCriteria() {
        return criteria;
    }

    public ObjectiveCriteria.RenderType getRenderType() {
        return renderType;
    }
}
