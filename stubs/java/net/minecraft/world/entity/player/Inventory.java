// Stand-in for Minecraft (net.minecraft): a player's 36 slots, with the equipment after them.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Inventory implements Container {
    /** Container slots 36 to 40 hold the equipment. */
    private static final EquipmentSlot[] EQUIPMENT =
            {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    private int selected;
    private final EntityEquipment equipment;
    public final Player player;

    public Inventory(Player player, EntityEquipment equipment) {
        this.player = player;
        this.equipment = equipment;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    @Override
    public int getContainerSize() {
        return items.size() + EQUIPMENT.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        // A slot past 40 throws here, while Minecraft gives the empty stack.
        return slot < items.size() ? items.get(slot) : equipment.get(EQUIPMENT[slot - items.size()]);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) {
            items.set(slot, stack);
        } else {
            // A slot past 40 throws here, while Minecraft ignores the write.
            equipment.set(EQUIPMENT[slot - items.size()], stack);
        }
    }

    /** Puts the stack on matching stacks first, then in empty slots; false if some is left. */
    public boolean add(ItemStack stack) {
        // Matches stacks by item alone and scans slots in order, while Minecraft also compares
        // components and tries the selected slot and offhand first.
        for (ItemStack held : items) {
            if (!held.isEmpty() && ItemStack.isSameItem(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.split(stack.getMaxStackSize()));
            }
        }
        return stack.isEmpty();
    }

    public void load(ValueInput.TypedInputList<ItemStackWithSlot> saved) {
        items.clear();
        for (ItemStackWithSlot item : saved) {
            if (item.isValidInContainer(items.size())) items.set(item.slot(), item.stack());
        }
    }

    public void save(ValueOutput.TypedOutputList<ItemStackWithSlot> output) {
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).isEmpty()) output.add(new ItemStackWithSlot(slot, items.get(slot)));
        }
    }
}
