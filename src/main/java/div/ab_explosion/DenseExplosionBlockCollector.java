/*
 * Chooses the blocks an explosion destroys by marching rays outward from its centre, and returns
 * them as a set of positions. calculateRayCount sizes the ray count from power and config. Each
 * ray's direction comes from a golden-angle spiral turned by one random rotation per explosion,
 * and each ray starts with a randomly scaled strength. At every step the damage calculator's
 * resistance cost is subtracted and the calculator decides whether the block breaks; then the ray
 * loses a fixed amount and advances. Hits from overlapping rays merge in the set.
 */
package div.ab_explosion;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Selects the blocks destroyed by an explosion by casting rays spread evenly over a sphere (golden-angle spiral).
 *
 * <p>The number of rays grows with the blast's surface area and the configured density, capped by the configured
 * maximum. Each ray loses strength to block resistance and distance, as in a vanilla explosion.
 */
public final class DenseExplosionBlockCollector {
    /**
     * Golden angle in radians, about 2.39996, the turn between consecutive spiral points.
     */
    private static final double GOLDEN_ANGLE = Math.PI * (3.0D - Math.sqrt(5.0D));
    private static final double RAY_STEP = 0.3D;
    /**
     * Subtracted on every 0.3-block step; in open space a ray of strength 4 runs 18 steps and
     * reaches about 5.1 blocks from the centre.
     */
    private static final float DISTANCE_STRENGTH_LOSS = 0.22500001F;

    private DenseExplosionBlockCollector() {
    }

    public static Set<BlockPos> collect(
        Explosion explosion,
        Level level,
        ExplosionDamageCalculator damageCalculator,
        RandomSource random,
        float power
    ) {
        int rayCount = calculateRayCount(power);
        int maximumSteps = AbExplosionConfig.MAXIMUM_DESTRUCTION_RAY_STEPS.get();
        double shapeNoise = AbExplosionConfig.CRATER_SHAPE_NOISE.get();
        // One rotation per explosion turns the whole spiral, so successive blasts do not repeat
        // the same ray pattern.
        double rotation = random.m_188500_() * Math.PI * 2.0D;
        Vec3 center = explosion.getPosition();
        Set<BlockPos> affectedBlocks = new HashSet<>();

        for (int ray = 0; ray < rayCount; ray++) {
            // Y is spaced evenly from near 1 to near -1, and horizontalLength makes each direction
            // unit length; e.g. 4 rays get y = 0.75, 0.25, -0.25 and -0.75.
            double normalizedY = 1.0D - 2.0D * (ray + 0.5D) / rayCount;
            double horizontalLength = Math.sqrt(Math.max(0.0D, 1.0D - normalizedY * normalizedY));
            double angle = rotation + GOLDEN_ANGLE * ray;
            double directionX = Math.cos(angle) * horizontalLength;
            double directionZ = Math.sin(angle) * horizontalLength;
            double x = center.f_82479_;
            double y = center.f_82480_;
            double z = center.f_82481_;
            // Strength is power times a factor in [1 - noise, 1 + noise], which roughens the
            // crater; with noise 0, randomBetween returns exactly 1.
            float strength = (float) (power * randomBetween(random, 1.0D - shapeNoise, 1.0D + shapeNoise));

            for (int step = 0; step < maximumSteps && strength > 0.0F; step++) {
                BlockPos pos = BlockPos.m_274561_(x, y, z);
                if (!level.m_46739_(pos)) {
                    break;
                }

                BlockState state = level.m_8055_(pos);
                FluidState fluidState = level.m_6425_(pos);
                // The resistance cost is (resistance + 0.3) × 0.3, or zero when the calculator
                // gives none; a block is only destroyed if strength is still positive after paying
                // it.
                strength -= damageCalculator.m_6617_(explosion, level, pos, state, fluidState)
                    .map(resistance -> (resistance + 0.3F) * 0.3F)
                    .orElse(0.0F);

                if (strength > 0.0F && damageCalculator.m_6714_(explosion, level, pos, state, strength)) {
                    affectedBlocks.add(pos.m_7949_());
                }

                strength -= DISTANCE_STRENGTH_LOSS;
                x += directionX * RAY_STEP;
                y += normalizedY * RAY_STEP;
                z += directionZ * RAY_STEP;
            }
        }

        AllBlockExplosion.LOGGER.debug(
            "Dense-ray explosion power {} used {} rays and selected {} blocks",
            power,
            rayCount,
            affectedBlocks.size()
        );
        return affectedBlocks;
    }

    private static int calculateRayCount(float power) {
        // Radius is twice the power, and the ray count is surface area 4πr² times density, rounded
        // up, with a minimum of 1; e.g. power 4 and density 0.5 give r = 8, area ≈ 804.2, and 403
        // rays.
        double radius = power * 2.0D;
        double requested = 4.0D * Math.PI * radius * radius * AbExplosionConfig.DESTRUCTION_RAY_DENSITY.get();
        int maximum = AbExplosionConfig.MAXIMUM_DESTRUCTION_RAYS.get();
        // Non-finite results from extreme power, and any count at or above the cap, fall back to
        // the configured maximum.
        if (!Double.isFinite(requested) || requested >= maximum) {
            return maximum;
        }
        return Math.max(1, (int) Math.ceil(requested));
    }

    private static double randomBetween(RandomSource random, double minimum, double maximum) {
        if (minimum >= maximum) {
            return minimum;
        }
        return minimum + random.m_188500_() * (maximum - minimum);
    }
}
