// Stand-in for Minecraft 1.20.1 (not its code): how much a block resists a blast.
package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class ExplosionDamageCalculator {
    /** getBlockExplosionResistance: empty for air with no fluid. */
    public Optional<Float> m_6617_(Explosion explosion, Level level, BlockPos pos, BlockState state, FluidState fluid) {
        return state.m_60795_() && fluid.isEmpty() ? Optional.empty()
            : Optional.of(state.m_60734_().getExplosionResistance());
    }

    /** shouldBlockExplode */
    public boolean m_6714_(Explosion explosion, Level level, BlockPos pos, BlockState state, float power) {
        return true;
    }
}
