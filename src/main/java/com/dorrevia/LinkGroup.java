package com.dorrevia;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dorrevia.mixin.EntityEquipmentAccessor;
import com.dorrevia.mixin.FoodDataAccessor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Lo que comparte un grupo: inventario, equipo, comida, vida y experiencia.
 * La vida y la experiencia en -1 quieren decir que todavía no se conocen.
 */
public final class LinkGroup {
    public static final float UNKNOWN_HEALTH = -1.0F;
    public static final double UNKNOWN_EXPERIENCE = -1.0;

    /**
     * The defaults (20, 5, 0) match resetFood, so a missing food entry decodes to starting food.
     */
    static private final Codec<FoodData> FOOD_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("level", 20).forGetter(FoodData::getFoodLevel),
            Codec.FLOAT.optionalFieldOf("saturation", 5f).forGetter(FoodData::getSaturationLevel),
            Codec.FLOAT.optionalFieldOf("exhaustion", 0f).forGetter(data -> ((FoodDataAccessor) data).dorrevia$getExhaustionLevel())
    ).apply(instance, (level, saturation, exhaustion) -> {
        FoodData foodData = new FoodData();
        setFood(foodData, level, saturation, exhaustion);
        return foodData;
    }));

    /**
     * Items are stored sparsely with their slot. Equipment and food are always written but may be
     * absent on read, in which case fresh ones are used. Missing health or experience decode as
     * unknown (-1).
     */
    static final MapCodec<LinkGroup> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ItemStackWithSlot.CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(LinkGroup::itemsWithSlots),
            EntityEquipment.CODEC.optionalFieldOf("equipment").forGetter(group -> Optional.of(group.equipment)),
            FOOD_CODEC.optionalFieldOf("food").forGetter(group -> Optional.of(group.foodData)),
            Codec.FLOAT.optionalFieldOf("health", UNKNOWN_HEALTH).forGetter(group -> group.health),
            Codec.DOUBLE.optionalFieldOf("experience", UNKNOWN_EXPERIENCE).forGetter(group -> group.experiencePoints),
            Codec.INT.optionalFieldOf("experienceScore", 0).forGetter(group -> group.experienceScore)
    ).apply(instance, (items, equipment, food, health, experience, experienceScore) ->
            new LinkGroup(items, equipment.orElseGet(EntityEquipment::new), food.orElseGet(FoodData::new),
                    health, experience, experienceScore)));
    static final Codec<LinkGroup> CODEC = MAP_CODEC.codec();

    /**
     * Fixed at 36 slots. Decoded stacks with a slot outside 0 to 35 are skipped.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    private final EntityEquipment equipment;
    private final FoodData foodData;
    private float health;
    private double experiencePoints;
    private int experienceScore;
    /**
     * Keyed by object identity. This is per-player sync state that the codec never saves, and
     * forget() drops a player's entries.
     */
    private final Map<ServerPlayer, Float> syncedHealth = new IdentityHashMap<>();
    private final Map<ServerPlayer, SharedExperience.Experience> syncedExperience = new IdentityHashMap<>();
    // En un mismo tick o el siguiente, solo el primer jugador que lo reclama suelta el inventario del
    // grupo al morir: quien muere entre dos ticks reclama con el número del anterior.
    private int deathDropTick = -1;
    private @Nullable ServerPlayer deathDropper;

    private LinkGroup(List<ItemStackWithSlot> items, EntityEquipment equipment, FoodData foodData,
                      float health, double experiencePoints, int experienceScore) {
        for (final ItemStackWithSlot item : items) {
            if (item.isValidInContainer(this.items.size())) {
                this.items.set(item.slot(), item.stack());
            }
        }
        this.equipment = equipment;
        this.foodData = foodData;
        this.health = health;
        this.experiencePoints = experiencePoints;
        this.experienceScore = experienceScore;
    }

    /**
     * Only the first group starts with unknown experience. Later groups start at 0 points.
     */
    static LinkGroup create(boolean firstGroup) {
        return new LinkGroup(List.of(), new EntityEquipment(), new FoodData(), UNKNOWN_HEALTH,
                firstGroup ? UNKNOWN_EXPERIENCE : 0.0, 0);
    }

    /**
     * Returns the live list, not a copy. owns() relies on callers keeping this same instance.
     */
    public NonNullList<ItemStack> items() {
        return this.items;
    }

    public EnumMap<EquipmentSlot, ItemStack> equipmentItems() {
        return ((EntityEquipmentAccessor) this.equipment).dorrevia$getItems();
    }

    /** Acá se guarda la comida: hambre, saturación y agotamiento. */
    public FoodData foodData() {
        return this.foodData;
    }

    /** Vuelve la comida a los valores iniciales. */
    public void resetFood() {
        setFood(this.foodData, 20, 5f, 0f);
    }

    /** Compara por identidad con lo que guarda el grupo. */
    boolean owns(Object storage) {
        // Compares identity, not contents, so an equal copy of the items returns false.
        return storage == this.items || storage == this.equipmentItems() || storage == this.foodData;
    }

    public float health() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public Map<ServerPlayer, Float> syncedHealth() {
        return this.syncedHealth;
    }

    public double experiencePoints() {
        return this.experiencePoints;
    }

    public int experienceScore() {
        return this.experienceScore;
    }

    public void setExperience(double points, int score) {
        this.experiencePoints = points;
        this.experienceScore = score;
    }

    Map<ServerPlayer, SharedExperience.Experience> syncedExperience() {
        return this.syncedExperience;
    }

    void forget(ServerPlayer player) {
        this.syncedHealth.remove(player);
        this.syncedExperience.remove(player);
    }

    boolean claimDeathDrop(ServerPlayer player, int gameTime) {
        // The same tick or the next one with a different player means someone already claimed, as
        // a member killed between ticks claims with the previous tick's count. At tick 100, A gets
        // true, then B gets false and A gets true again. At tick 101, B still gets false; at tick
        // 102, B gets true.
        if (gameTime - this.deathDropTick <= 1 && this.deathDropper != player) {
            return false;
        }
        this.deathDropTick = gameTime;
        this.deathDropper = player;
        return true;
    }

    private static void setFood(FoodData foodData, int level, float saturation, float exhaustion) {
        foodData.setFoodLevel(level);
        foodData.setSaturation(saturation);
        ((FoodDataAccessor) foodData).dorrevia$setExhaustionLevel(exhaustion);
    }

    /**
     * Empty stacks are left out, and the slot index keeps the layout on load.
     */
    private List<ItemStackWithSlot> itemsWithSlots() {
        List<ItemStackWithSlot> result = new ArrayList<>();
        for (int slot = 0; slot < this.items.size(); slot++) {
            final ItemStack stack = this.items.get(slot);
            if (!stack.isEmpty()) {
                result.add(new ItemStackWithSlot(slot, stack));
            }
        }
        return result;
    }
}
