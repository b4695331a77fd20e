// Stand-in for Minecraft (net.minecraft): a world: its entities and damage sources.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public abstract class Level {
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    public boolean isClientSide() {
        // Always false here, while Minecraft's client-side levels answer true.
        return false;
    }

    public abstract @Nullable MinecraftServer getServer();

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public DamageSources damageSources() {
        return damageSources;
    }
}
