package com.dorrevia.mixin;

import com.dorrevia.BlockMiner;

import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Oculta la actualización del item de la mano mientras se mina un bloque.
 *
 * Solo se bloquea la sincronización del slot seleccionado cuando el jugador
 * dueño del inventario está minando con ese mismo item.
 */
@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuMixin {

    @Shadow @Final
    public NonNullList<Slot> slots;

    /**
     * Runs before the slot is sent to the client. Cancelling skips the sync of this one slot for
     * this call only.
     */
    @Inject(method = "synchronizeSlotToRemote", at = @At("HEAD"), cancellable = true)
    private void dorrevia$holdToolWhileMining(int slotIndex, ItemStack stack,
                                              Supplier<ItemStack> copy, CallbackInfo ci) {
        Slot slot = slots.get(slotIndex);
        // Only the owning player's selected hotbar slot qualifies. Other containers, other slots
        // and non-server players fall through and sync as usual.
        if (!(slot.container instanceof Inventory inventory)
                || slot.getContainerSlot() != inventory.getSelectedSlot()
                || !(inventory.player instanceof ServerPlayer player)) {
            return;
        }

        // Solo bloquea la sincronización si ESTE jugador específico está minando
        // con ESTE item.
        if (((BlockMiner) player.gameMode).dorrevia$isMiningWith(stack)) {
            // The check is by identity, so a different stack placed in the same slot is still
            // synced.
            ci.cancel();
        }
    }
}
