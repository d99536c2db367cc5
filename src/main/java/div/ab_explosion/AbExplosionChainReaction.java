/*
 * Reacts to an explosion caused by a PrimedBlockEntity by priming more blocks caught in the blast,
 * each one generation deeper than its source. onDetonate gathers candidate positions, either from
 * the explosion's own list or by tracing rays in traceCandidates. It then tries AbExplosionPriming
 * on each candidate until the configured child cap is reached. Each newly primed entity is added
 * to the explosion's affected entities, and its position is removed from the affected blocks. All
 * working state is local to one call, and settings are read from AbExplosionConfig.
 */
package div.ab_explosion;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.EntityBasedExplosionDamageCalculator;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.ExplosionEvent;

public final class AbExplosionChainReaction {
  private static final int RAY_GRID_SIZE = 16;
  private static final double RAY_STEP = 0.3D;
  /**
   * Strength lost per ray step when distance falloff is on. With power 4, the highest random start
   * is 5.2, so an unresisted ray runs 24 steps before its strength drops to zero or below.
   */
  private static final float DISTANCE_STRENGTH_LOSS = 0.22500001F;

  private AbExplosionChainReaction() {
  }

  public static void onDetonate(ExplosionEvent.Detonate event) {
    if (!(event.getLevel() instanceof ServerLevel level)) {
      return;
    }
    if (!(event.getExplosion().m_253049_() instanceof PrimedBlockEntity source)) {
      return;
    }
    // If both chain switches are off, no candidate could pass isBlockKindEnabled, so the work is
    // skipped.
    if (!source.isChainReactionEnabled()
        || !(AbExplosionConfig.CHAIN_SAME_BLOCK.get() || AbExplosionConfig.CHAIN_DIFFERENT_BLOCKS.get())) {
      return;
    }

    int maxGeneration = AbExplosionConfig.MAX_CHAIN_GENERATION.get();
    int maxChildren = AbExplosionConfig.MAX_CHILDREN_PER_EXPLOSION.get();
    // Children get the source generation plus one. With a maximum of 3, a generation-3 source
    // stops here, while a generation-2 source may still create generation-3 children.
    // ChainReactionSafety can also block children for the whole server.
    if (source.getChainGeneration() >= maxGeneration || maxChildren <= 0
        || !ChainReactionSafety.mayCreateChildren(level.m_7654_())) {
      return;
    }

    int childGeneration = source.getChainGeneration() + 1;
    ObjectArrayList<BlockPos> candidates = new ObjectArrayList<>(
        collectCandidates(level, event.getExplosion(), source));
    if (candidates.isEmpty()) {
      return;
    }

    // Candidates are passed with the level's random source before the loop. Because the loop stops
    // at maxChildren, the order the list ends up in decides which blocks get primed.
    Util.m_214673_(candidates, level.f_46441_);
    Block sourceBlock = source.getBlockState().m_60734_();
    List<BlockPos> affectedBlocks = event.getAffectedBlocks();
    List<Entity> affectedEntities = event.getAffectedEntities();
    Set<BlockPos> primedPositions = new LinkedHashSet<>();

    for (BlockPos pos : candidates) {
      BlockState state = level.m_8055_(pos);
      // Blocks rejected here are not primed and stay in the explosion's affected block list.
      if (state.m_60795_() || !isBlockKindEnabled(state, sourceBlock)) {
        continue;
      }

      AbExplosionPriming.PrimingResult result = AbExplosionPriming.tryPrimeFromBlast(
          level,
          pos,
          source.m_19749_(),
          childGeneration
      );
      if (!result.primed()) {
        continue;
      }

      primedPositions.add(pos);
      PrimedBlockEntity primedBlock = result.entity();
      // Let this explosion also affect the newly primed child entity.
      if (primedBlock != null && !primedBlock.m_213877_() && !affectedEntities.contains(primedBlock)) {
        affectedEntities.add(primedBlock);
      }
      // The cap counts only positions that were actually primed, so skipped or failed candidates
      // use no slots.
      if (primedPositions.size() >= maxChildren) {
        break;
      }
    }

    if (!primedPositions.isEmpty()) {
      // Primed positions are dropped from the explosion's block list, so this explosion no longer
      // processes those blocks.
      affectedBlocks.removeIf(primedPositions::contains);
    }
  }

  /**
   * A candidate counts as the same block when its state matches the source's block, and each case
   * has its own config switch.
   */
  private static boolean isBlockKindEnabled(BlockState state, Block sourceBlock) {
    boolean sameBlock = state.m_60713_(sourceBlock);
    return sameBlock
        ? AbExplosionConfig.CHAIN_SAME_BLOCK.get()
        : AbExplosionConfig.CHAIN_DIFFERENT_BLOCKS.get();
  }

  private static Set<BlockPos> collectCandidates(ServerLevel level, Explosion explosion, PrimedBlockEntity source) {
    if (AbExplosionConfig.RESPECT_EXPLOSION_RESISTANCE.get()
        && AbExplosionConfig.RESPECT_DISTANCE_FALLOFF.get()) {
      // With both vanilla rules enabled, the explosion's own block list is used as the candidate set.
      Set<BlockPos> vanillaCandidates = new LinkedHashSet<>();
      for (BlockPos pos : explosion.m_46081_()) {
        vanillaCandidates.add(pos.m_7949_());
      }
      return vanillaCandidates;
    }
    // Otherwise rays are traced, applying whichever of the two rules is enabled.
    return traceCandidates(level, explosion, source);
  }

  private static Set<BlockPos> traceCandidates(ServerLevel level, Explosion explosion, PrimedBlockEntity source) {
    Set<BlockPos> candidates = new LinkedHashSet<>();
    float power = source.getExplosionPower();
    // Zero, negative, NaN or infinite power yields no candidates, which also keeps such values
    // away from maxRaySteps.
    if (power <= 0.0F || !Float.isFinite(power)) {
      return candidates;
    }

    boolean respectResistance = AbExplosionConfig.RESPECT_EXPLOSION_RESISTANCE.get();
    boolean respectDistance = AbExplosionConfig.RESPECT_DISTANCE_FALLOFF.get();
    EntityBasedExplosionDamageCalculator calculator = respectResistance
        ? new EntityBasedExplosionDamageCalculator(source)
        : null;
    Vec3 center = explosion.getPosition();
    int maxSteps = maxRaySteps(power);

    // Only cells on the cube's outer shell cast rays, giving 16³ − 14³ = 1352 directions. The
    // LinkedHashSet merges positions hit by several rays.
    for (int gridX = 0; gridX < RAY_GRID_SIZE; gridX++) {
      for (int gridY = 0; gridY < RAY_GRID_SIZE; gridY++) {
        for (int gridZ = 0; gridZ < RAY_GRID_SIZE; gridZ++) {
          if (!isRayGridSurface(gridX, gridY, gridZ)) {
            continue;
          }
          Vec3 direction = rayDirection(gridX, gridY, gridZ);
          double x = center.f_82479_;
          double y = center.f_82480_;
          double z = center.f_82481_;
          // In distance mode each ray starts at a random 0.7 to 1.3 times power. Without it every
          // ray starts at full power and is bounded only by maxSteps and resistance.
          float strength = respectDistance
              ? power * (0.7F + level.f_46441_.m_188501_() * 0.6F)
              : power;

          for (int step = 0; step < maxSteps && strength > 0.0F; step++) {
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            // The ray ends as soon as it leaves the world's bounds.
            if (!level.m_46739_(pos)) {
              break;
            }

            BlockState state = level.m_8055_(pos);
            FluidState fluid = level.m_6425_(pos);
            if (respectResistance && calculator != null) {
              // A resistance r costs (r + 0.3) × 0.3, so r = 6 costs 1.89 strength, and an empty
              // result costs nothing.
              strength -= calculator.m_6617_(explosion, level, pos, state, fluid)
                  .map(resistance -> (resistance + 0.3F) * 0.3F)
                  .orElse(0.0F);
            }
            // A block becomes a candidate only if the ray still has strength after paying for that
            // block's own resistance.
            if (strength > 0.0F && !state.m_60795_()) {
              candidates.add(pos.m_7949_());
            }
            if (respectDistance) {
              strength -= DISTANCE_STRENGTH_LOSS;
            }
            x += direction.f_82479_ * RAY_STEP;
            y += direction.f_82480_ * RAY_STEP;
            z += direction.f_82481_ * RAY_STEP;
          }
        }
      }
    }
    return candidates;
  }

  /**
   * Limits ray length to about twice the power in blocks. Power 4 gives ceil(8 / 0.3) = 27 steps
   * of 0.3, about 8.1 blocks.
   */
  private static int maxRaySteps(float power) {
    double steps = Math.ceil(power * 2.0D / RAY_STEP);
    // Huge step counts clamp to Integer.MAX_VALUE instead of overflowing the cast, and the minimum
    // is one step.
    return steps >= Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.max(1, (int) steps);
  }

  private static boolean isRayGridSurface(int x, int y, int z) {
    int last = RAY_GRID_SIZE - 1;
    return x == 0 || x == last || y == 0 || y == last || z == 0 || z == last;
  }

  private static Vec3 rayDirection(int x, int y, int z) {
    // Maps index 0..15 onto -1..1 (0 gives -1, 15 gives 1, 7 gives about -0.067). After
    // normalizing, each step moves the ray 0.3 blocks.
    double directionX = x / (double) (RAY_GRID_SIZE - 1) * 2.0D - 1.0D;
    double directionY = y / (double) (RAY_GRID_SIZE - 1) * 2.0D - 1.0D;
    double directionZ = z / (double) (RAY_GRID_SIZE - 1) * 2.0D - 1.0D;
    return new Vec3(directionX, directionY, directionZ).m_82541_();
  }
}
