package com.dorrevia.mixin;

import com.dorrevia.SharedInventorySync;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Empuja el resultado de las acciones del jugador que pueden cambiar el inventario
 * (clics de contenedor, uso de items, coger items, etc.) hacia los demás jugadores.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {
	@Shadow
	public ServerPlayer player;

	/**
	 * At RETURN the handler has already applied its changes, so the result is pushed to the
	 * others. require = 14 makes loading fail if any listed handler cannot be injected.
	 */
	@Inject(method = {
		"handleUseItemOn",
		"handleUseItem",
		"handlePlayerAction",
		"handleAttack",
		"handleInteract",
		"handleContainerClick",
		"handleContainerClose",
		"handleContainerButtonClick",
		"handlePlaceRecipe",
		"handleSelectTrade",
		"handleSetCreativeModeSlot",
		"handlePickItemFromBlock",
		"handlePickItemFromEntity",
		"handleBundleItemSelectedPacket"
	}, at = @At("RETURN"), require = 14)
	private void dorrevia$broadcastToOthers(CallbackInfo ci) {
		SharedInventorySync.broadcastToOthers(player);
	}
}
