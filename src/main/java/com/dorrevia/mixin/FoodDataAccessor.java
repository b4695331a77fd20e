/*
 * Generated getter and setter for FoodData's private exhaustionLevel float, reading or writing the
 * field directly.
 */
package com.dorrevia.mixin;

import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(FoodData.class)
public interface FoodDataAccessor {
    @Accessor("exhaustionLevel")
    float dorrevia$getExhaustionLevel();

    @Accessor("exhaustionLevel")
    void dorrevia$setExhaustionLevel(float value);
}
