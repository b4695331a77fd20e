/*
 * Generated accessors into Inventory: one replaces the items list reference, and the other returns
 * the EntityEquipment instance the inventory holds.
 */
package com.dorrevia.mixin;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Acceso directo al almacenamiento de un inventario. */
@Mixin(Inventory.class)
public interface InventoryAccessor {
    @Mutable
    @Accessor("items")
    void dorrevia$setItems(NonNullList<ItemStack> items);

    @Accessor("equipment")
    EntityEquipment dorrevia$getEquipment();
}
