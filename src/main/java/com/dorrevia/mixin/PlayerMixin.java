/*
 * Ties Player state to shared-inventory groups. A grouped player takes the group's FoodData, and
 * saves of players with shared state get a marker. Loading an unmarked save rescues its personal
 * stacks. SharedExperience can set a server player's base experience reward to zero.
 */
package com.dorrevia.mixin;

import com.dorrevia.LinkGroup;
import com.dorrevia.SharedExperience;
import com.dorrevia.SharedInventoryState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerMixin {
    /**
     * Boolean save key whose presence marks data written while the player had shared state, so
     * loading that data skips the rescue.
     */
    @Unique private static final String SHARED_MARKER = "InventarioCompartido";

    @Shadow protected FoodData foodData;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void dorrevia$useSharedFood(CallbackInfo ci) {
        LinkGroup group = SharedInventoryState.groupFor((Player) (Object) this);
        // This runs at TAIL, after the constructor has set its own FoodData, so the group's
        // instance replaces it.
        if (group != null) foodData = group.foodData();
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void dorrevia$markSharedSave(ValueOutput output, CallbackInfo ci) {
        if (SharedInventoryState.forPlayer((Player) (Object) this) != null) {
            output.putBoolean(SHARED_MARKER, true);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("HEAD"))
    private void dorrevia$rescuePersonalItems(ValueInput input, CallbackInfo ci) {
        Player self = (Player) (Object) this;
        SharedInventoryState state = SharedInventoryState.forPlayer(self);
        // Returns early when there is no state, when the state is not initialized, or when the
        // save already carries the marker; a missing key reads as false.
        if (state == null || !state.isInitialized()
                || input.getBooleanOr(SHARED_MARKER, false)) return;
        state.addExperienceContribution(self.getGameProfile().id());

        // Datos personales de una partida guardada sin el marcador compartido:
        // los items no vacíos del inventario y del equipamiento se entregan como
        // rescatados.
        List<ItemStack> saved = new ArrayList<>();
        // listOrEmpty yields nothing when the key is absent, so a save without an inventory list
        // adds no stacks.
        for (ItemStackWithSlot entry : input.listOrEmpty("Inventory", ItemStackWithSlot.CODEC)) {
            if (!entry.stack().isEmpty()) saved.add(entry.stack());
        }
        // The equipment is decoded with its codec, and the accessor reads the decoded map's
        // values, giving one stack per slot entry.
        input.read("equipment", EntityEquipment.CODEC).ifPresent(equipment -> {
            for (ItemStack stack : ((EntityEquipmentAccessor) equipment).dorrevia$getItems().values()) {
                if (!stack.isEmpty()) saved.add(stack);
            }
        });
        // The experience contribution is already recorded above in every case; only the item
        // hand-off requires a non-empty list.
        if (!saved.isEmpty()) {
            state.addRescuedItems(self.getGameProfile().id(), saved);
        }
    }

    @Inject(method = "getBaseExperienceReward", at = @At("HEAD"), cancellable = true)
    private void dorrevia$dropSharedExperienceOnce(ServerLevel level, CallbackInfoReturnable<Integer> cir) {
        // Only server players are checked here; any other Player keeps the normal reward.
        if ((Object) this instanceof ServerPlayer player && !SharedExperience.shouldDropExperience(player)) {
            cir.setReturnValue(0);
        }
    }
}
