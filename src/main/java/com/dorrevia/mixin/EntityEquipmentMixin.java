/*
 * Cancels EntityEquipment.setAll before it copies anything whenever
 * SharedInventoryState.shouldBlockLoadInto accepts this instance's items map. The check goes by
 * the map this equipment currently holds, which InventoryMixin can swap for a group's map.
 */
package com.dorrevia.mixin;

import com.dorrevia.SharedInventoryState;

import java.util.EnumMap;

import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Impide que una carga sobrescriba el equipamiento compartido. */
@Mixin(EntityEquipment.class)
public abstract class EntityEquipmentMixin {
    @Shadow @Final private EnumMap<EquipmentSlot, ItemStack> items;

    @Inject(method = "setAll", at = @At("HEAD"), cancellable = true)
    private void dorrevia$keepSharedEquipment(EntityEquipment from, CallbackInfo ci) {
        // Because the injection is at HEAD, a cancelled call leaves every existing stack in the
        // map untouched.
        if (SharedInventoryState.shouldBlockLoadInto(items)) ci.cancel();
    }
}
