// Stand-in for Minecraft (net.minecraft): a player's food bar and its hunger tick.
package net.minecraft.world.food;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    /** Every 4 of exhaustion costs one point of saturation or, without saturation, of food. */
    public void tick(ServerPlayer player) {
        // Only burns exhaustion, while Minecraft's tick also heals a well-fed player and starves a
        // hungry one.
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0) {
                saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            } else {
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void setSaturation(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    public void readAdditionalSaveData(ValueInput input) {
        foodLevel = input.getIntOr("foodLevel", 20);
        saturationLevel = input.getFloatOr("foodSaturationLevel", 5.0F);
        exhaustionLevel = input.getFloatOr("foodExhaustionLevel", 0.0F);
    }

    public void addAdditionalSaveData(ValueOutput output) {
        output.putInt("foodLevel", foodLevel);
        output.putFloat("foodSaturationLevel", saturationLevel);
        output.putFloat("foodExhaustionLevel", exhaustionLevel);
    }
}
