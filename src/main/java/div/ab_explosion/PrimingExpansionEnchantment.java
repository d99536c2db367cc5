/*
 * Enchantment that goes only on flint and steel, whether applied or enchanted at a table, with up
 * to 4 levels. The minimum cost is 1 + 10 × level and the maximum is 20 above that, so level 3
 * spans 31 to 51.
 */
package div.ab_explosion;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Priming Expansion enchantment, applicable to flint and steel only.
 */
public final class PrimingExpansionEnchantment extends Enchantment {
    public PrimingExpansionEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot... applicableSlots) {
        super(rarity, category, applicableSlots);
    }

    @Override
    public int m_6586_() {
        return 4;
    }

    @Override
    public int m_6183_(int level) {
        return 1 + level * 10;
    }

    @Override
    public int m_6175_(int level) {
        return this.m_6183_(level) + 20;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return stack.m_150930_(Items.f_42409_);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_150930_(Items.f_42409_);
    }
}
