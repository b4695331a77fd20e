/*
 * Generated setter for ServerPlayer's lastSentExp int, letting other code overwrite that stored
 * value.
 */
package com.dorrevia.mixin;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerPlayer.class)
public interface ServerPlayerAccessor {
    @Accessor("lastSentExp")
    void dorrevia$setLastSentExp(int value);
}
