// Stand-in for Minecraft (net.minecraft): what drives an objective's scores.
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
    public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria();

    private ObjectiveCriteria() {
    }

    public enum RenderType {
        INTEGER, HEARTS
    }
}
