// Stand-in for Minecraft 1.20.1 (not its code): a pickaxe harvests blocks of its tier and below.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.TierSortingRegistry;

public class PickaxeItem extends Item {
    private final Tier tier;

    public PickaxeItem(Tier tier, int maxDamage) {
        super(maxDamage);
        this.tier = tier;
    }

    @Override
    public boolean isCorrectToolForDrops(BlockState state) {
        return TierSortingRegistry.isCorrectTierForDrops(tier, state);
    }

    @Override
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        // Damage comes on every server-side break here, unlike Minecraft, which skips blocks that
        // break instantly (destroy speed 0).
        if (!level.f_46443_) {
            stack.m_41622_(1, miner, broken -> broken.m_21190_(InteractionHand.MAIN_HAND));
        }
        return true;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return tier.getEnchantmentValue();
    }
}
