// Stand-in for Minecraft (net.minecraft): the blocks the stand-ins use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.ChestBlockEntity;

public final class Blocks {
    public static final Block AIR = new Block(true, null);
    public static final Block STONE = new Block(false, null);
    public static final Block CHEST = new Block(false, ChestBlockEntity::new);

    private Blocks() {
    }
}
