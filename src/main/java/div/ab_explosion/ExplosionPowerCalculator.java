/*
 * Computes a block's explosion power: the base config power plus a bonus per mining tier, plus a
 * random offset, clamped at zero, then scaled by a random variance factor. Both random draws use
 * the level's random source, so repeated calls for the same block usually differ.
 */
package div.ab_explosion;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Calculates the explosion power for a block from the config, its required mining level and random variation.
 */
public final class ExplosionPowerCalculator {
    private ExplosionPowerCalculator() {
    }

    public static float calculate(Level level, BlockState state) {
        double power = AbExplosionConfig.EXPLOSION_POWER.get();
        int miningLevel = PrimingMiningTier.getRequiredMiningLevel(state);
        // Mining level 1 adds nothing; e.g. base 4, 1.5 per tier and level 3 give 4 + 2 × 1.5 = 7,
        // while level 0 subtracts one step.
        power += (miningLevel - 1.0D) * AbExplosionConfig.EXPLOSION_POWER_PER_MINING_TIER.get();

        double symmetricRange = AbExplosionConfig.EXPLOSION_POWER_RANGE.get();
        // The offset range always covers ±symmetricRange and is widened by the separate offsets;
        // e.g. range 1 with offsets -0.5 and 3 gives [-1, 3].
        double minimumOffset = Math.min(
            -symmetricRange,
            AbExplosionConfig.EXPLOSION_POWER_MINIMUM_OFFSET.get()
        );
        double maximumOffset = Math.max(
            symmetricRange,
            AbExplosionConfig.EXPLOSION_POWER_MAXIMUM_OFFSET.get()
        );
        power += randomBetween(level, minimumOffset, maximumOffset);
        power = Math.max(0.0D, power);

        double variance = AbExplosionConfig.EXPLOSION_POWER_VARIANCE.get();
        power *= randomBetween(level, 1.0D - variance, 1.0D + variance);

        // NaN, infinity or overflow returns Float.MAX_VALUE rather than casting to infinity.
        if (!Double.isFinite(power) || power >= Float.MAX_VALUE) {
            return Float.MAX_VALUE;
        }
        return (float) Math.max(0.0D, power);
    }

    private static double randomBetween(Level level, double minimum, double maximum) {
        if (minimum >= maximum) {
            return minimum;
        }
        return minimum + level.f_46441_.m_188500_() * (maximum - minimum);
    }
}
