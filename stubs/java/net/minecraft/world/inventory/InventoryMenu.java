// Stand-in for Minecraft (net.minecraft): a player's own menu; slot i is inventory slot i.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            addSlot(new Slot(inventory, slot));
        }
    }
}
