/*
 * Points an Inventory at its link group's storage. After construction, if
 * SharedInventoryState.groupFor returns a group for the owner, the items field and the equipment's
 * map are replaced by the group's instances. Every inventory built for that group then holds the
 * same list and map. load is cancelled whenever shouldBlockLoadInto accepts the current list.
 */
package com.dorrevia.mixin;

import com.dorrevia.LinkGroup;
import com.dorrevia.SharedInventoryState;

import net.minecraft.core.NonNullList;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Inyecta el storage compartido del grupo en cada Inventory: la shadow apunta
 * a la lista del LinkGroup y el equipamiento usa el mapa compartido.
 */
@Mixin(Inventory.class)
public abstract class InventoryMixin {

    @Shadow @Final @Mutable
    private NonNullList<ItemStack> items;

    /**
     * This runs at TAIL, after the constructor has built its own list, so the replacement is not
     * overwritten by the constructor.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void dorrevia$useSharedStorage(Player player, EntityEquipment equipment, CallbackInfo ci) {
        LinkGroup group = SharedInventoryState.groupFor(player);
        // A null group leaves the inventory's own storage in place.
        if (group == null) return;
        this.items = group.items();
        ((EntityEquipmentAccessor) equipment).dorrevia$setItems(group.equipmentItems());
    }

    @Inject(method = "load", at = @At("HEAD"), cancellable = true)
    private void dorrevia$keepSharedItems(
            ValueInput.TypedInputList<ItemStackWithSlot> saved, CallbackInfo ci) {
        // Conserva los items compartidos ante datos guardados.
        if (SharedInventoryState.shouldBlockLoadInto(items)) ci.cancel();
    }
}
