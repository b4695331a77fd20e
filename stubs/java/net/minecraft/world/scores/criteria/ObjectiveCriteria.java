// Stand-in for Minecraft (net.minecraft): what drives an objective's scores.
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
    public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria("dummy");
    private final String name;

    private ObjectiveCriteria(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public enum RenderType {
        INTEGER, HEARTS
    }
}
