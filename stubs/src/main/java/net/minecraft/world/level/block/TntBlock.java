// Stand-in for Minecraft 1.20.1 (not its code): TNT, lit into a PrimedTnt.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * This class lights TNT only through use with flint and steel; Minecraft's TntBlock also lights on
 * a redstone signal, a burning arrow or another explosion.
 */
public class TntBlock extends Block {
    public TntBlock() {
        super(0.0F, false, null);
    }

    /** Flint and steel lights it: the block goes, the item takes 1 damage. */
    @Override
    public boolean use(Level level, BlockPos pos, Player player, ItemStack stack) {
        if (!stack.m_150930_(Items.f_42409_)) {
            return false;
        }
        onCaughtFire(level, pos, player);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
        stack.m_41622_(1, player, broken -> broken.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }

    /** Forge's onCaughtFire: lit by flint and steel or fire. */
    public void onCaughtFire(Level level, BlockPos pos, @Nullable LivingEntity igniter) {
        m_57436_(level, pos, igniter);
    }

    private static void m_57436_(Level level, BlockPos pos, @Nullable LivingEntity igniter) {
        if (!level.f_46443_) {
            PrimedTnt tnt = new PrimedTnt(level, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, igniter);
            level.m_7967_(tnt);
            level.m_6263_(null, tnt.m_20185_(), tnt.m_20186_(), tnt.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.m_142346_(igniter, GameEvent.f_157776_, pos);
        }
    }
}
