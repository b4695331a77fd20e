// Stand-in for Minecraft (net.minecraft): an open menu and the client's copy of its slots.
package net.minecraft.world.inventory;

import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    /** What the client was last sent: what the player sees. */
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getRemoteItem(int index) {
        return remoteSlots.get(index);
    }

    /** Sends every slot that differs from the client's copy. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), stack)) {
                synchronizeSlotToRemote(i, stack, stack::copy);
            }
        }
    }

    private void synchronizeSlotToRemote(int slot, ItemStack stack, Supplier<ItemStack> copy) {
        remoteSlots.set(slot, copy.get());
    }

    public void sendAllDataToRemote() {
        for (int i = 0; i < slots.size(); i++) {
            remoteSlots.set(i, slots.get(i).getItem().copy());
        }
    }
}
