// Stand-in for Minecraft 1.20.1 (not its code): flint and steel sets fire on the face clicked.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem() {
        super(64);
    }

    /** The stand-in always clicks the top face. */
    @Override
    public boolean useOn(ItemStack stack, Level level, BlockPos pos, Player player) {
        BlockPos firePos = pos.m_121945_(Direction.UP);
        if (!level.m_8055_(firePos).m_60795_()) {
            return false;
        }
        level.m_7731_(firePos, Blocks.FIRE.m_49966_(), 11);
        stack.m_41622_(1, player, broken -> broken.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }
}
