// Stand-in for Minecraft (net.minecraft): a player with inventory, food and experience.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory;
    protected FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;

    public Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        this.inventory = new Inventory(this, this.equipment);
        this.inventoryMenu = new InventoryMenu(this.inventory);
        this.containerMenu = this.inventoryMenu;
    }

    public abstract boolean isCreative();

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    /** Adds (or takes away) experience points, moving the level as the bar fills or empties. */
    public void giveExperiencePoints(int points) {
        // Minecraft also adds the points to the player's score, and this stub keeps no score.
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(totalExperience + points, 0);
        while (experienceProgress < 0) {
            float lost = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel == 0) {
                experienceProgress = 0;
                break;
            }
            experienceLevel--;
            experienceProgress = 1 + lost / getXpNeededForNextLevel();
        }
        while (experienceProgress >= 1) {
            experienceProgress = (experienceProgress - 1) * getXpNeededForNextLevel();
            // Raises the level directly, so no level-up sound plays; Minecraft's level change
            // plays one on every fifth level.
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        if (level.getGameRules().get(GameRules.KEEP_INVENTORY) || isSpectator()) return 0;
        return Math.min(experienceLevel * 7, 100);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The selected hotbar slot is not read here, as Minecraft does, so the selection stays at
        // slot 0 after loading.
        inventory.load(input.listOrEmpty("Inventory", ItemStackWithSlot.CODEC));
        input.read("equipment", EntityEquipment.CODEC).ifPresent(equipment::setAll);
        experienceProgress = input.getFloatOr("XpP", 0);
        experienceLevel = input.getIntOr("XpLevel", 0);
        totalExperience = input.getIntOr("XpTotal", 0);
        foodData.readAdditionalSaveData(input);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        inventory.save(output.list("Inventory", ItemStackWithSlot.CODEC));
        output.store("equipment", EntityEquipment.CODEC, equipment);
        output.putFloat("XpP", experienceProgress);
        output.putInt("XpLevel", experienceLevel);
        output.putInt("XpTotal", totalExperience);
        foodData.addAdditionalSaveData(output);
    }
}
