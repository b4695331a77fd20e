// Stand-in for Minecraft (net.minecraft): a player putting a stack in a slot of their menu.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public record ServerboundSetCreativeModeSlotPacket(int slotNum, ItemStack itemStack) {
}
