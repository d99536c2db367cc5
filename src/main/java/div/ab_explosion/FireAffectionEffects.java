package div.ab_explosion;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Shared rules for {@link AbExplosionEnchantments#FIRE_AFFECTION}: level lookup, burn time and durability saving.
 */
public final class FireAffectionEffects {
    private static final int BASE_BURN_SECONDS = 5;
    private static final double DURABILITY_SAVE_CHANCE_PER_LEVEL = 0.15D;

    private FireAffectionEffects() {
    }

    /**
     * Returns zero for any item but flint and steel, whatever enchantments it carries.
     */
    public static int getLevel(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42409_)) {
            return 0;
        }
        return stack.getEnchantmentLevel(AbExplosionEnchantments.FIRE_AFFECTION.get());
    }

    /**
     * Level 1 burns for 5 seconds, and each further level adds 1, so level 5 gives 9.
     */
    public static int getBurnSeconds(int level) {
        return level <= 0 ? 0 : BASE_BURN_SECONDS + level - 1;
    }

    /**
     * Each level adds a 15% chance to skip durability loss, so level 3 gives 45% and level 5 gives
     * 75%.
     */
    public static boolean preventsDurabilityDamage(ItemStack stack, RandomSource random) {
        int level = getLevel(stack);
        return level > 0 && random.m_188500_() < level * DURABILITY_SAVE_CHANCE_PER_LEVEL;
    }
}
