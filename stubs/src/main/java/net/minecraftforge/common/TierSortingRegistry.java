// Stand-in for Forge (not its code): tool tiers in order, and whether a tier may harvest a block.
package net.minecraftforge.common;

import java.util.List;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.state.BlockState;

public final class TierSortingRegistry {
    private static final List<Tier> SORTED = List.of(Tiers.WOOD, Tiers.STONE, Tiers.IRON, Tiers.DIAMOND, Tiers.NETHERITE);

    private TierSortingRegistry() {
    }

    public static List<Tier> getSortedTiers() {
        return SORTED;
    }

    /** True for any tier when the block needs no particular one, else at or above the one it needs. */
    public static boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        Tier needed = state.m_60734_().neededTier;
        return needed == null || SORTED.indexOf(tier) >= SORTED.indexOf(needed);
    }
}
