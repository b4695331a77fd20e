// Stand-in for Minecraft (net.minecraft): a player's connection: the packets it handles and the client's chat.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    /** What the client's chat shows. */
    public final List<Component> chat = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        player.gameMode.handleBlockBreakAction(packet.getPos(), packet.getAction(), packet.getDirection(),
                player.level().getMaxY() + 1, packet.getSequence());
    }

    public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        player.inventoryMenu.getSlot(packet.slotNum()).set(packet.itemStack());
        player.inventoryMenu.broadcastChanges();
    }

    // The console sends none of these packets, so they carry nothing and change nothing here.
    public void handleUseItemOn() {
    }

    public void handleUseItem() {
    }

    public void handleAttack() {
    }

    public void handleInteract() {
    }

    public void handleContainerClick() {
    }

    public void handleContainerClose() {
    }

    public void handleContainerButtonClick() {
    }

    public void handlePlaceRecipe() {
    }

    public void handleSelectTrade() {
    }

    public void handlePickItemFromBlock() {
    }

    public void handlePickItemFromEntity() {
    }

    public void handleBundleItemSelectedPacket() {
    }
}
