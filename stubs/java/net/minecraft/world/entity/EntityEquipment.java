// Stand-in for Minecraft (net.minecraft): what an entity wears and holds, by slot.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.EnumMap;

import net.minecraft.world.item.ItemStack;

public class EntityEquipment {
    public static final Codec<EntityEquipment> CODEC = Codec.unboundedMap(EquipmentSlot.CODEC, ItemStack.CODEC).xmap(
            map -> {
                EntityEquipment equipment = new EntityEquipment();
                equipment.items.putAll(map);
                return equipment;
            },
            equipment -> {
                EnumMap<EquipmentSlot, ItemStack> worn = new EnumMap<>(equipment.items);
                worn.values().removeIf(ItemStack::isEmpty);
                return worn;
            });

    private final EnumMap<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public ItemStack get(EquipmentSlot slot) {
        return items.getOrDefault(slot, ItemStack.EMPTY);
    }

    /**
     * Returns nothing in this stub, unlike Minecraft, where set returns the stack the slot held
     * before, or the empty stack.
     */
    public void set(EquipmentSlot slot, ItemStack stack) {
        items.put(slot, stack);
    }

    public void setAll(EntityEquipment other) {
        items.clear();
        items.putAll(other.items);
    }
}
