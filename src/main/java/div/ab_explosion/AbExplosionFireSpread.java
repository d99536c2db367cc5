/*
 * Lets a fire tick try to prime each block touching the fire position, passing the fire-spread
 * cause and no player to the shared priming code.
 */
package div.ab_explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class AbExplosionFireSpread {
    private AbExplosionFireSpread() {}

    /**
     * The method does nothing unless both config switches are on and the doFireTick game rule
     * is on.
     */
    public static void onFireTick(ServerLevel level, BlockPos firePos) {
        if (!AbExplosionConfig.ALL_BLOCKS_EXPLODE.get()
            || !AbExplosionConfig.TRIGGER_FIRE_SPREAD.get()
            || !level.m_46469_().m_46207_(GameRules.f_46131_)) {
            return;
        }

        // Direction.values() yields all six faces, so each orthogonal neighbour is visited once
        // per call.
        for (Direction direction : Direction.values()) {
            BlockPos targetPos = firePos.m_121945_(direction);
            BlockState targetState = level.m_8055_(targetPos);
            // Any BaseFireBlock subclass is skipped, so neighbouring fire is never handed to the
            // priming code.
            if (targetState.m_60734_() instanceof BaseFireBlock) {
                continue;
            }

            // The boolean result is ignored, so a refused neighbour does not stop the loop;
            // whether a block qualifies is decided entirely inside tryPrime.
            AbExplosionPriming.tryPrime(
                level,
                targetPos,
                PrimingCause.FIRE_SPREAD,
                null
            );
        }
    }
}
