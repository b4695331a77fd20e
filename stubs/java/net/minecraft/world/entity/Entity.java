// Stand-in for Minecraft (net.minecraft): an entity with its level, place, facing and movement.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    /** Only absolute teleports are made here, so the relative set is always empty. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
                              float yRot, float xRot, boolean resetCamera) {
        this.level = level;
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        return true;
    }

    /**
     * Empty here, while Minecraft sets the fall distance back to zero.
     */
    public void resetFallDistance() {
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /**
     * The flag is ignored here, while Minecraft records whether the entity stands on ground.
     */
    public void setOnGround(boolean onGround) {
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * Always true in this stub, while Minecraft's entity stays alive until it is removed.
     */
    public boolean isAlive() {
        return true;
    }

    /**
     * The Java class name here, while Minecraft uses a custom name or the entity type's name.
     */
    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    public Component getDisplayName() {
        return getName();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public void load(ValueInput input) {
        readAdditionalSaveData(input);
    }

    public void saveWithoutId(ValueOutput output) {
        addAdditionalSaveData(output);
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
