// Stand-in for Minecraft (net.minecraft): an entity with health, equipment and a death.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    protected final EntityEquipment equipment = new EntityEquipment();
    private float health;
    private @Nullable DamageSource lastDamageSource;
    protected boolean dead;

    protected LivingEntity(Level level) {
        super(level);
        health = getMaxHealth();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    /**
     * Fixed at 20 here, while Minecraft reads the max health attribute.
     */
    public float getMaxHealth() {
        return 20.0F;
    }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isDeadOrDying();
    }

    /**
     * Always false here, while Minecraft reads the entity's gliding flag.
     */
    public boolean isFallFlying() {
        return false;
    }

    public @Nullable DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    /** Takes the damage; a blow that leaves no health kills. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // No armor, resistance or invulnerability time is applied here, unlike Minecraft.
        if (isDeadOrDying() || amount <= 0) return false;
        lastDamageSource = source;
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Drops the experience reward and tells Fabric API's listeners. */
    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        if (level() instanceof ServerLevel server) {
            int reward = getBaseExperienceReward(server);
            // Spawns one orb with the whole reward, while Minecraft splits the reward among
            // several orbs.
            if (reward > 0) server.addFreshEntity(new ExperienceOrb(server, getX(), getY(), getZ(), reward));
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }

    protected int getBaseExperienceReward(ServerLevel level) {
        return 0;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setHealth(input.getFloatOr("Health", getMaxHealth()));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
    }
}
