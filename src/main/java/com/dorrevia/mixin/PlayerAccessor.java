/*
 * Generated setter for Player's foodData field, so other code can attach a different FoodData
 * instance to a player.
 */
package com.dorrevia.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Player.class)
public interface PlayerAccessor {
    @Accessor("foodData")
    void dorrevia$setFoodData(FoodData foodData);
}
