// Stand-in for Minecraft 1.20.1 (not its code): fire that ticks every 30 to 39 game ticks while it stands.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends BaseFireBlock {
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.scheduleTick(pos, 30 + level.f_46441_.nextInt(10));
        }
    }

    /** tick: burning and spreading are left out of the stand-in; the fire keeps ticking. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.scheduleTick(pos, 30 + random.nextInt(10));
    }
}
