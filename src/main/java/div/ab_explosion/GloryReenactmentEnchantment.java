package div.ab_explosion;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Glory Reenactment enchantment: up to level 5, applicable to swords and flint and steel.
 */
public final class GloryReenactmentEnchantment extends Enchantment {
    public GloryReenactmentEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot... applicableSlots) {
        super(rarity, category, applicableSlots);
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public int m_6183_(int level) {
        // Minimum cost rises by 10 per level: 10, 20, 30, 40, 50.
        return 10 + (level - 1) * 10;
    }

    @Override
    public int m_6175_(int level) {
        // Each level's cost window is 25 wide above its minimum.
        return m_6183_(level) + 25;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return isSupportedWeapon(stack);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return isSupportedWeapon(stack);
    }

    /**
     * Accepts any sword plus flint and steel. The same rule serves both enchanting checks.
     */
    private static boolean isSupportedWeapon(ItemStack stack) {
        return stack.m_150930_(Items.f_42409_) || stack.m_41720_() instanceof SwordItem;
    }
}
