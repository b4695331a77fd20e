// Stand-in for Minecraft (net.minecraft): a count of one item; EMPTY is the empty stack.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    public static final MapCodec<ItemStack> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Item.CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)
    ).apply(instance, ItemStack::new));
    public static final Codec<ItemStack> CODEC = MAP_CODEC.codec();

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    /**
     * Fixed at 64 here, while Minecraft reads the item's max stack size component.
     */
    public int getMaxStackSize() {
        return 64;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() || count <= 0 ? EMPTY : new ItemStack(item, count);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    /**
     * Compares only item and count, while Minecraft also compares components.
     */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || isSameItem(a, b) && a.getCount() == b.getCount();
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
