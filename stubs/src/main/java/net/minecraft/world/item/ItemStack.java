// Stand-in for Minecraft's ItemStack: an item, a count and a tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/**
 * Unlike Minecraft, getCount returns the raw count here, not 0 when empty.
 */
public class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() { return tag == null ? tag = new CompoundTag() : tag; }
    public boolean m_41619_() { return item == null || count <= 0; }
    /** getCount */
    public int m_41613_() { return count; }
    public void m_41774_(int amount) { count -= amount; }
    public boolean m_150930_(Item item) { return !m_41619_() && this.item == item; }
}
