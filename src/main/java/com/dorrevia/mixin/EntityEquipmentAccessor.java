/*
 * Exposes the private items map of EntityEquipment through generated Mixin accessors, so other
 * code can read each slot's stack or replace the whole map instance.
 */
package com.dorrevia.mixin;

import java.util.EnumMap;

import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Acceso al mapa de equipamiento, también para reemplazarlo por el compartido. */
@Mixin(EntityEquipment.class)
public interface EntityEquipmentAccessor {
    @Accessor("items")
    EnumMap<EquipmentSlot, ItemStack> dorrevia$getItems();

    @Mutable
    @Accessor("items")
    void dorrevia$setItems(EnumMap<EquipmentSlot, ItemStack> items);
}
