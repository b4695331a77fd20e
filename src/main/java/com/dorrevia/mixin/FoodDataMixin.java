package com.dorrevia.mixin;

import com.dorrevia.SharedInventoryState;
import com.dorrevia.SharedVitals;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.storage.ValueInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Comida compartida con un único reloj de hambre por tick del servidor. */
@Mixin(FoodData.class)
public abstract class FoodDataMixin {
    /**
     * Server tick count of the last tick allowed through. The -1 start lets the very first tick
     * pass.
     */
    @Unique private int dorrevia$lastTick = -1;

    /**
     * A shared FoodData would otherwise advance once per member each tick. Only the first call in
     * a server tick proceeds, and non-participating or dead players never advance it, so one
     * still on the death screen doesn't take the living members' tick.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void dorrevia$tickOncePerServerTick(ServerPlayer player, CallbackInfo ci) {
        SharedInventoryState state = SharedInventoryState.active();
        if (state == null || !state.isShared(this)) return;
        if (!SharedVitals.participates(player) || !player.isAlive()) {
            ci.cancel();
            return;
        }
        int current = player.level().getServer().getTickCount();
        if (dorrevia$lastTick == current) {
            ci.cancel();
            return;
        }
        dorrevia$lastTick = current;
    }

    /**
     * Cancelled when shouldBlockLoadInto rejects this FoodData, so saved values never replace the
     * shared ones.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("HEAD"), cancellable = true)
    private void dorrevia$keepSharedFood(ValueInput input, CallbackInfo ci) {
        if (SharedInventoryState.shouldBlockLoadInto(this)) ci.cancel();
    }
}
