// Stand-in for Minecraft (net.minecraft): the slots of an entity's equipment.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.Locale;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY, SADDLE;

    public static final Codec<EquipmentSlot> CODEC =
            Codec.STRING.xmap(name -> valueOf(name.toUpperCase(Locale.ROOT)), EquipmentSlot::getName);

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
