// Stand-in for Minecraft (net.minecraft): an item type, known by its id (any id names one).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public final class Item {
    private static final Map<Identifier, Item> BY_ID = new ConcurrentHashMap<>();
    public static final Codec<Item> CODEC = Identifier.CODEC.xmap(Item::byId, Item::id);

    private final Identifier id;

    private Item(Identifier id) {
        this.id = id;
    }

    public static Item byId(Identifier id) {
        return BY_ID.computeIfAbsent(id, Item::new);
    }

    public Identifier id() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
