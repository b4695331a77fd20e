// Stand-in for Minecraft (net.minecraft): what hurt an entity, and who.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

public class DamageSource {
    private final @Nullable Entity entity;

    public DamageSource(@Nullable Entity entity) {
        this.entity = entity;
    }

    public @Nullable Entity getEntity() {
        return entity;
    }

    public Component getLocalizedDeathMessage(LivingEntity killed) {
        // Builds a fixed English literal, while Minecraft builds a translatable death message from
        // the damage type.
        return entity == null
                ? Component.literal(killed.getName().getString() + " died")
                : Component.literal(killed.getName().getString() + " was slain by " + entity.getName().getString());
    }
}
