package com.dorrevia.mixin;

import com.dorrevia.BlockMiner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Registra el item exacto usado para iniciar START_DESTROY_BLOCK.
 *
 * La referencia identifica la instancia con la que se está minando; otra
 * instancia en el mismo slot no cuenta como la herramienta en uso.
 */
@Mixin(ServerPlayerGameMode.class)
public abstract class ServerPlayerGameModeMixin implements BlockMiner {

    @Shadow @Final
    protected ServerPlayer player;

    @Shadow
    private boolean isDestroyingBlock;

    /** Stack resultante de getMainHandItem() en el HEAD de START_DESTROY_BLOCK. */
    @Unique
    private ItemStack dorrevia$destroyingItem = ItemStack.EMPTY;

    /**
     * Runs at HEAD, so the main-hand stack is read before the action changes anything.
     */
    @Inject(method = "handleBlockBreakAction", at = @At("HEAD"))
    private void dorrevia$rememberDestroyingItem(
            BlockPos pos, ServerboundPlayerActionPacket.Action action,
            Direction face, int maxBuildHeight, int sequence,
            CallbackInfo ci
    ) {
        // Solo se registra al empezar a minar.
        if (action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) {
            // Kept by reference and never cleared here, so isDestroyingBlock alone decides whether
            // mining is still active.
            dorrevia$destroyingItem = player.getMainHandItem();
        }
    }

    @Override
    public boolean dorrevia$isMiningWith(ItemStack held) {
        // Reference equality: an equal but different stack does not match. An empty stack never
        // counts, so an empty hand never holds back a sync.
        return isDestroyingBlock
                && held == dorrevia$destroyingItem
                && !held.isEmpty();
    }
}
