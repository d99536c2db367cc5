/*
 * Fire Affection enchantment with a maximum level of 5 and per-level cost values, accepted only on
 * the item checked below.
 */
package div.ab_explosion;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Fire Affection enchantment: up to level 5, applicable to flint and steel only.
 */
public final class FireAffectionEnchantment extends Enchantment {
    public FireAffectionEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot... applicableSlots) {
        super(rarity, category, applicableSlots);
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public int m_6183_(int level) {
        // Gives 5 at level 1 and rises by 8 per level to 37 at level 5; m_6175_ adds 20, so level
        // 3 yields 21 and 41.
        return 5 + (level - 1) * 8;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 20;
    }

    /**
     * Both checks accept only flint and steel.
     */
    @Override
    public boolean m_6081_(ItemStack stack) {
        return stack.m_150930_(Items.f_42409_);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_150930_(Items.f_42409_);
    }
}
