// Stand-in for Minecraft 1.20.1 and Forge (not their code): an enchantment, its levels and costs.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    public enum Rarity { RARE, VERY_RARE }

    public final EnchantmentCategory category;

    /** Rarity and slots are not used by the stand-in. */
    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.category = category;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return 1;
    }

    /** getMinCost */
    public int m_6183_(int level) {
        return 1 + level * 10;
    }

    /** getMaxCost */
    public int m_6175_(int level) {
        return m_6183_(level) + 5;
    }

    /** canEnchant: what /enchant allows */
    public boolean m_6081_(ItemStack stack) {
        return category.m_7454_(stack.m_41720_());
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return category.m_7454_(stack.m_41720_());
    }
}
