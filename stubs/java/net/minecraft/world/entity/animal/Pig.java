// Stand-in for Minecraft (net.minecraft): a passive mob.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Pig extends LivingEntity {
    public Pig(Level level) {
        super(level);
    }
}
