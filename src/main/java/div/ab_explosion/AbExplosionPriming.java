/*
 * Decides whether a block may become a primed explosive and, on the server, carries that out.
 * Every entry point ends in prime, which checks canPrime (global switch, per-cause trigger, level
 * and state checks, ban list and tool tier), then a random chance. It then captures the block's
 * drops, computes the explosion power and builds a PrimedBlockEntity. With a fuse the entity is
 * spawned; otherwise the source block is removed and the entity detonates immediately. Blast
 * priming passes its chain generation on to the new entity.
 */
package div.ab_explosion;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class AbExplosionPriming {
   private AbExplosionPriming() {
   }

   public static boolean tryPrime(Level level, BlockPos pos, PrimingCause cause, @Nullable LivingEntity causePlayer) {
      return tryPrime(level, pos, cause, causePlayer, ItemStack.f_41583_);
   }

   public static boolean tryPrime(
      Level level,
      BlockPos pos,
      PrimingCause cause,
      @Nullable LivingEntity causePlayer,
      ItemStack causeTool
   ) {
      // Public entry points start at chain generation 0; only tryPrimeFromBlast supplies a later
      // generation.
      return prime(level, pos, cause, causePlayer, causeTool, 0).primed();
   }

   /**
    * Returns the full result so that the blast caller can reach the new entity. The BLAST cause is
    * always accepted by isCauseEnabled and by hasRequiredMiningLevel.
    */
   static PrimingResult tryPrimeFromBlast(
      ServerLevel level,
      BlockPos pos,
      @Nullable LivingEntity causePlayer,
      int chainGeneration
   ) {
      return prime(level, pos, PrimingCause.BLAST, causePlayer, ItemStack.f_41583_, chainGeneration);
   }

   private static PrimingResult prime(
      Level level,
      BlockPos pos,
      PrimingCause cause,
      @Nullable LivingEntity causePlayer,
      ItemStack causeTool,
      int chainGeneration
   ) {
      BlockState state = level.m_8055_(pos);
      // The config checks run before the f_46443_ test, so a prediction is reported only for
      // blocks the server would also accept before the chance roll.
      if (!canPrime(level, pos, state, cause, causeTool)) {
         return PrimingResult.FAILED;
      }
      // In this case the result reports primed but carries no entity, and nothing is spawned or
      // removed.
      if (level.f_46443_) {
         return PrimingResult.CLIENT_PREDICTION;
      }
      // The chance is rolled only after the ServerLevel check, so a failed roll leaves the block
      // untouched.
      if (!(level instanceof ServerLevel serverLevel) || !passesChance(level)) {
         return PrimingResult.FAILED;
      }
      BlockEntity blockEntity = level.m_7702_(pos);
      // Drops are captured while the block state and block entity are still in place, before
      // removeSourceBlock clears them.
      List<ItemStack> sourceDrops = PrimedBlockDrops.capture(
         serverLevel, pos, state, blockEntity, causePlayer, causeTool, cause);
      int fuseTicks = AbExplosionConfig.FUSE_TICKS.get();
      float explosionPower = ExplosionPowerCalculator.calculate(level, state);
      // Flint and steel used on Blocks.f_50077_ adds 2 power per PRIMING_EXPANSION level; for
      // example, level 3 on a base of 3.0 gives 9.0.
      if (cause == PrimingCause.FLINT_AND_STEEL && state.m_60713_(Blocks.f_50077_)) {
         explosionPower += causeTool.getEnchantmentLevel(AbExplosionEnchantments.PRIMING_EXPANSION.get()) * 2.0F;
      }
      AllBlockExplosion.LOGGER.debug(
         "Primed block {} at {} with mining level {} and explosion power {}",
         ForgeRegistries.BLOCKS.getKey(state.m_60734_()),
         pos,
         PrimingMiningTier.getRequiredMiningLevel(state),
         explosionPower
      );
      PrimedBlockEntity primedBlock = new PrimedBlockEntity(
         level,
         pos.m_123341_() + 0.5D,
         pos.m_123342_(),
         pos.m_123343_() + 0.5D,
         state,
         causePlayer,
         fuseTicks,
         explosionPower,
         sourceDrops
      );
      primedBlock.setChainGeneration(chainGeneration);
      if (AbExplosionConfig.USE_FUSE.get()) {
         // If the spawn fails, the result is FAILED and the source block stays.
         if (!level.m_7967_(primedBlock)) {
            return PrimingResult.FAILED;
         }
         level.m_6263_(
            null,
            primedBlock.m_20185_(),
            primedBlock.m_20186_(),
            primedBlock.m_20189_(),
            SoundEvents.f_12512_,
            SoundSource.BLOCKS,
            1.0F,
            1.0F
         );
         level.m_142346_(causePlayer, GameEvent.f_157776_, pos);
         // The block is removed only after the entity has been added and the sound and game event
         // have been sent.
         removeSourceBlock(level, pos, blockEntity);
         return new PrimingResult(true, primedBlock);
      }
      // Without a fuse, the source position is cleared before detonation, and the returned entity
      // is never added to the level here.
      removeSourceBlock(level, pos, blockEntity);
      primedBlock.detonateImmediately();
      return new PrimingResult(true, primedBlock);
   }

   public static boolean canPrime(Level level, BlockPos pos, BlockState state, PrimingCause cause) {
      return canPrime(level, pos, state, cause, ItemStack.f_41583_);
   }

   public static boolean canPrime(
      Level level,
      BlockPos pos,
      BlockState state,
      PrimingCause cause,
      ItemStack causeTool
   ) {
      if (!AbExplosionConfig.ALL_BLOCKS_EXPLODE.get()
         || !isCauseEnabled(cause)
         || !level.m_46749_(pos)
         || state.m_60795_()) {
         return false;
      }
      if (isBanned(state)) {
         return false;
      }
      return hasRequiredMiningLevel(cause, causeTool, state);
   }

   public static boolean isBanned(BlockState state) {
      ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
      // A block with no registry key is treated as banned, so it can never be primed.
      if (blockId == null) {
         return true;
      }
      for (String bannedId : AbExplosionConfig.BAN_LIST.get()) {
         // Each config entry is parsed into a ResourceLocation on every call and compared with the
         // block's key.
         if (blockId.equals(ResourceLocation.m_135820_(bannedId))) {
            return true;
         }
      }
      return false;
   }

   private static boolean isCauseEnabled(PrimingCause cause) {
      return switch (cause) {
         case PLAYER_BREAK -> AbExplosionConfig.TRIGGER_PLAYER_BREAK.get();
         case REDSTONE_SIGNAL -> AbExplosionConfig.TRIGGER_REDSTONE_SIGNAL.get();
         case FLINT_AND_STEEL -> AbExplosionConfig.TRIGGER_FLINT_AND_STEEL.get();
         case FIRE_SPREAD -> AbExplosionConfig.TRIGGER_FIRE_SPREAD.get();
         case BLAST -> true;
      };
   }

   private static boolean hasRequiredMiningLevel(
      PrimingCause cause,
      ItemStack causeTool,
      BlockState state
   ) {
      // The tool check is skipped when the rule is off or when the block needs no correct tool.
      if (!AbExplosionConfig.REQUIRE_MINING_LEVEL.get() || !state.m_60834_()) {
         return true;
      }
      // Only player breaks and flint and steel check the tool; the other causes always pass.
      return switch (cause) {
         case PLAYER_BREAK -> causeTool.m_41735_(state);
         case FLINT_AND_STEEL -> PrimingMiningTier.isSufficientFlintAndSteelTier(causeTool, state);
         case REDSTONE_SIGNAL, FIRE_SPREAD, BLAST -> true;
      };
   }

   /**
    * A chance of 0 or less always fails and 1 or more always passes without a random draw; in
    * between, a draw below the chance passes, so Normal's 0.12 lets roughly one attempt in eight
    * through.
    */
   private static boolean passesChance(Level level) {
      double chance = AbExplosionConfig.EXPLOSION_CHANCE.get();
      if (chance <= 0.0D) {
         return false;
      }
      return chance >= 1.0D || level.f_46441_.m_188500_() < chance;
   }

   private static void removeSourceBlock(Level level, BlockPos pos, @Nullable BlockEntity blockEntity) {
      // The block entity is dealt with before the state is replaced, and only when one existed.
      if (blockEntity != null) {
         level.m_46747_(pos);
      }
      level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
   }

   /**
    * The entity is null for FAILED and for CLIENT_PREDICTION, so callers must check for null even
    * when primed is true.
    */
   record PrimingResult(boolean primed, @Nullable PrimedBlockEntity entity) {
      private static final PrimingResult FAILED = new PrimingResult(false, null);
      private static final PrimingResult CLIENT_PREDICTION = new PrimingResult(true, null);
   }
}
