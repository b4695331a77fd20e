// Stand-in for Minecraft (net.minecraft): the items the stand-ins name.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = Item.byId(Identifier.parse("air"));

    private Items() {
    }
}
