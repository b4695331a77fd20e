package com.dorrevia;

import net.minecraft.world.item.ItemStack;

/**
 * The dorrevia$ prefix keeps this method name from clashing with those of the implementing
 * classes.
 */
public interface BlockMiner {

    /** ¿Está rompiendo un bloque con el ítem dado? */
    boolean dorrevia$isMiningWith(ItemStack used);
}
