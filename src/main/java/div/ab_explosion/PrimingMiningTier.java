package div.ab_explosion;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.TierSortingRegistry;

/**
 * Mining tier helpers for the Priming Expansion enchantment.
 */
public final class PrimingMiningTier {
    private PrimingMiningTier() {
    }

    public static boolean isSufficientFlintAndSteelTier(ItemStack stack, BlockState state) {
        // Any other item fails, even for blocks that need no tool.
        if (!stack.m_150930_(Items.f_42409_)) {
            return false;
        }
        if (!state.m_60834_()) {
            return true;
        }
        return TierSortingRegistry.isCorrectTierForDrops(getFlintAndSteelTier(stack), state);
    }

    public static Tier getFlintAndSteelTier(ItemStack stack) {
        int enchantmentLevel = stack.getEnchantmentLevel(AbExplosionEnchantments.PRIMING_EXPANSION.get());
        // The level is clamped to 0..4; 0 gives WOOD, and each level steps up one tier.
        return switch (Mth.m_14045_(enchantmentLevel, 0, 4)) {
            case 1 -> Tiers.STONE;
            case 2 -> Tiers.IRON;
            case 3 -> Tiers.DIAMOND;
            case 4 -> Tiers.NETHERITE;
            default -> Tiers.WOOD;
        };
    }

    /**
     * Returns the lowest tier level plus one that can harvest this block, or 1 if the block
     * needs no particular tool.
     */
    public static int getRequiredMiningLevel(BlockState state) {
        if (!state.m_60834_()) {
            return 1;
        }

        // Keeps the smallest tier level + 1 over all qualifying tiers, never below 1. Example:
        // qualifying values 2 and 3 give 3.
        int requiredLevel = Integer.MAX_VALUE;
        for (Tier tier : TierSortingRegistry.getSortedTiers()) {
            if (TierSortingRegistry.isCorrectTierForDrops(tier, state)) {
                requiredLevel = Math.min(requiredLevel, Math.max(1, tier.m_6604_() + 1));
            }
        }
        // If no tier qualifies, the result is 1, the same as for a block that needs no tool.
        return requiredLevel == Integer.MAX_VALUE ? 1 : requiredLevel;
    }
}
