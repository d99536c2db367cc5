/*
 * Keeps the one-shot play-mode request and the reported current mode in the mod config in step
 * with three fixed presets. On config load or reload, a non-empty request is parsed into a
 * Profile, whose nested settings records write every config value they cover; the request is then
 * cleared and the config saved, and an unknown request is logged and cleared instead. With no
 * request pending, the live values are compared against each preset, and the first full match, or
 * an empty string, becomes the reported mode. A static flag makes any nested call during handling
 * return at once.
 */
package div.ab_explosion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class AbExplosionPlayMode {
   // Guards against re-entrant handling while the config is being updated
   private static boolean handlingConfigEvent;

   private AbExplosionPlayMode() {
   }

   /**
    * Loading and reloading go through the same handler, so a pending request is honoured on the
    * first load as well as on any later reload.
    */
   public static void onConfigLoading(ModConfigEvent.Loading event) {
      handleConfigEvent(event);
   }

   public static void onConfigReloading(ModConfigEvent.Reloading event) {
      handleConfigEvent(event);
   }

   private static void handleConfigEvent(ModConfigEvent event) {
      // Events for other config specs are ignored, and so is any event that arrives while an
      // earlier one is still being handled by the sets and saves below.
      if (event.getConfig().getSpec() != AbExplosionConfig.SPEC || handlingConfigEvent) {
         return;
      }
      // The flag is reset in finally, so an exception from apply or save does not leave every
      // later event ignored.
      handlingConfigEvent = true;
      try {
         // Trimming makes a whitespace-only request count as no request.
         String requested = AbExplosionConfig.PLAY_MODE_REQUEST.get().trim();
         if (!requested.isEmpty()) {
            Profile profile = Profile.parse(requested);
            if (profile == null) {
               AllBlockExplosion.LOGGER.warn("Unknown ab_explosion play mode '{}'; valid modes are Normal, Hard and Infinity", requested);
               // Clearing the bad request and saving stops the same warning from repeating on
               // every reload; the reported mode is then recomputed from the unchanged live
               // values.
               AbExplosionConfig.PLAY_MODE_REQUEST.set("");
               updateDetectedMode();
            } else {
               // All preset values are written before the label is recorded, so the label never
               // names a profile whose values are not yet in place.
               profile.settings.apply();
               AbExplosionConfig.CURRENT_PLAY_MODE.set(profile.displayName);
               AbExplosionConfig.PLAY_MODE_REQUEST.set("");
               AllBlockExplosion.LOGGER.info("Applied ab_explosion {} play-mode profile and cleared the one-shot input", profile.displayName);
            }
            // Both request branches save so that the cleared request is persisted; returning here
            // skips detection because the label was already set above or by updateDetectedMode.
            event.getConfig().save();
            return;
         }
         // Saves only when the detected label actually changed, so a reload with no request and no
         // change writes nothing.
         if (updateDetectedMode()) {
            event.getConfig().save();
         }
      } finally {
         handlingConfigEvent = false;
      }
   }

   /**
    * Returns whether CURRENT_PLAY_MODE was changed. Profiles are tried in declaration order, and
    * the first one whose every setting equals the live value wins. Values that fit no preset give
    * the empty string: for example, changing only FUSE_TICKS from 80 to 60 under Normal matches
    * neither Hard (40) nor Infinity (20), so the label becomes empty.
    */
   private static boolean updateDetectedMode() {
      String detected = Arrays.stream(Profile.values())
         .filter(profile -> profile.settings.matches())
         .map(profile -> profile.displayName)
         .findFirst()
         .orElse("");
      if (detected.equals(AbExplosionConfig.CURRENT_PLAY_MODE.get())) {
         return false;
      }
      AbExplosionConfig.CURRENT_PLAY_MODE.set(detected);
      return true;
   }

   /**
    * Each preset pairs the label written to CURRENT_PLAY_MODE with a complete set of values. Hard
    * differs from Normal in enabling all four triggers, raising power from 3 to 4, lowering fuse
    * ticks from 80 to 40, turning off all drops and enabling chaining. Infinity empties the ban
    * list, turns off the mining-level rule and uses Integer.MAX_VALUE chain limits.
    */
   private enum Profile {
      NORMAL(
         "Normal",
         new ProfileSettings(
            new GeneralSettings(true, AbExplosionConfig.defaultBanList()),
            new TriggerSettings(true, false, false, false),
            new PrimingSettings(true),
            new ExplosionSettings(3.0D, 2.0D, -2.0D, 2.0D, 0.25D, 2.0D, true, 15.0D, 1.0D, 16384, 2048, 0.15D, 0.12D, true, 80, true, true, true, false),
            new DropSettings(true, true, true),
            new ChainSettings(false, false, false, true, true, 4, 4, true, 17.0D, 18.5D, 100)
         )
      ),
      HARD(
         "Hard",
         new ProfileSettings(
            new GeneralSettings(true, AbExplosionConfig.defaultBanList()),
            new TriggerSettings(true, true, true, true),
            new PrimingSettings(true),
            new ExplosionSettings(4.0D, 2.0D, -2.0D, 2.0D, 0.35D, 2.0D, true, 12.0D, 1.0D, 16384, 2048, 0.2D, 0.25D, true, 40, true, true, true, true),
            new DropSettings(false, false, false),
            new ChainSettings(true, true, true, true, true, 5, 8, true, 17.0D, 18.5D, 100)
         )
      ),
      INFINITY(
         "Infinity",
         new ProfileSettings(
            new GeneralSettings(true, List.of()),
            new TriggerSettings(true, true, true, true),
            new PrimingSettings(false),
            new ExplosionSettings(8.0D, 8.0D, -8.0D, 8.0D, 1.0D, 4.0D, true, 0.0D, 2.0D, 1_000_000, 65_536, 1.0D, 1.0D, true, 20, true, true, true, true),
            new DropSettings(false, false, false),
            new ChainSettings(true, true, true, false, false, Integer.MAX_VALUE, Integer.MAX_VALUE, true, 5.0D, 10.0D, 20)
         )
      );

      /**
       * Used for logging and for CURRENT_PLAY_MODE; parse matches the constant name, not this
       * label.
       */
      private final String displayName;
      private final ProfileSettings settings;

      Profile(String displayName, ProfileSettings settings) {
         this.displayName = displayName;
         this.settings = settings;
      }

      /**
       * Matching is case-insensitive against constant names, so "hard", " Hard " and "HARD" all
       * give HARD; anything else returns null, which the caller reports as an unknown mode.
       * Locale.ROOT keeps the upper-casing independent of the default locale.
       */
      private static Profile parse(String value) {
         String normalized = value.trim().toUpperCase(Locale.ROOT);
         return Arrays.stream(values()).filter(profile -> profile.name().equals(normalized)).findFirst().orElse(null);
      }
   }

   /**
    * Like the other settings records, apply writes each component to its config value and matches
    * checks each one against the live value.
    */
   private record ChainSettings(
      boolean sameBlock,
      boolean differentBlocks,
      boolean scatterPrimedEntities,
      boolean respectExplosionResistance,
      boolean respectDistanceFalloff,
      int maximumGeneration,
      int maximumChildren,
      boolean pauseBelowTps,
      double pauseTps,
      double resumeTps,
      int cooldownTicks
   ) {
      private void apply() {
         AbExplosionConfig.CHAIN_SAME_BLOCK.set(sameBlock);
         AbExplosionConfig.CHAIN_DIFFERENT_BLOCKS.set(differentBlocks);
         AbExplosionConfig.SCATTER_PRIMED_ENTITIES.set(scatterPrimedEntities);
         AbExplosionConfig.RESPECT_EXPLOSION_RESISTANCE.set(respectExplosionResistance);
         AbExplosionConfig.RESPECT_DISTANCE_FALLOFF.set(respectDistanceFalloff);
         AbExplosionConfig.MAX_CHAIN_GENERATION.set(maximumGeneration);
         AbExplosionConfig.MAX_CHILDREN_PER_EXPLOSION.set(maximumChildren);
         AbExplosionConfig.PAUSE_CHAIN_BELOW_TPS.set(pauseBelowTps);
         AbExplosionConfig.PAUSE_BELOW_TPS.set(pauseTps);
         AbExplosionConfig.RESUME_ABOVE_TPS.set(resumeTps);
         AbExplosionConfig.LOW_TPS_COOLDOWN_TICKS.set(cooldownTicks);
      }

      /**
       * Stops at the first mismatch; the two TPS doubles go through same, and the other components
       * are compared with ==.
       */
      private boolean matches() {
         return AbExplosionConfig.CHAIN_SAME_BLOCK.get() == sameBlock
            && AbExplosionConfig.CHAIN_DIFFERENT_BLOCKS.get() == differentBlocks
            && AbExplosionConfig.SCATTER_PRIMED_ENTITIES.get() == scatterPrimedEntities
            && AbExplosionConfig.RESPECT_EXPLOSION_RESISTANCE.get() == respectExplosionResistance
            && AbExplosionConfig.RESPECT_DISTANCE_FALLOFF.get() == respectDistanceFalloff
            && AbExplosionConfig.MAX_CHAIN_GENERATION.get() == maximumGeneration
            && AbExplosionConfig.MAX_CHILDREN_PER_EXPLOSION.get() == maximumChildren
            && AbExplosionConfig.PAUSE_CHAIN_BELOW_TPS.get() == pauseBelowTps
            && same(AbExplosionConfig.PAUSE_BELOW_TPS.get(), pauseTps)
            && same(AbExplosionConfig.RESUME_ABOVE_TPS.get(), resumeTps)
            && AbExplosionConfig.LOW_TPS_COOLDOWN_TICKS.get() == cooldownTicks;
      }
   }

   private record DropSettings(boolean dropPrimedBlock, boolean preserveBlockEntityNbt, boolean useLootTable) {
      private void apply() {
         AbExplosionConfig.DROP_PRIMED_BLOCK.set(dropPrimedBlock);
         AbExplosionConfig.PRESERVE_BLOCK_ENTITY_NBT.set(preserveBlockEntityNbt);
         AbExplosionConfig.USE_LOOT_TABLE.set(useLootTable);
      }

      private boolean matches() {
         return AbExplosionConfig.DROP_PRIMED_BLOCK.get() == dropPrimedBlock
            && AbExplosionConfig.PRESERVE_BLOCK_ENTITY_NBT.get() == preserveBlockEntityNbt
            && AbExplosionConfig.USE_LOOT_TABLE.get() == useLootTable;
      }
   }

   private record ExplosionSettings(
      double power,
      double powerRange,
      double minimumPowerOffset,
      double maximumPowerOffset,
      double powerVariance,
      double powerPerMiningTier,
      boolean denseRayBlockDestruction,
      double denseRayMinimumPower,
      double destructionRayDensity,
      int maximumDestructionRays,
      int maximumDestructionRaySteps,
      double craterShapeNoise,
      double chance,
      boolean useFuse,
      int fuseTicks,
      boolean destroyBlocks,
      boolean damageEntities,
      boolean knockbackEntities,
      boolean removeItems
   ) {
      private void apply() {
         AbExplosionConfig.EXPLOSION_POWER.set(power);
         AbExplosionConfig.EXPLOSION_POWER_RANGE.set(powerRange);
         AbExplosionConfig.EXPLOSION_POWER_MINIMUM_OFFSET.set(minimumPowerOffset);
         AbExplosionConfig.EXPLOSION_POWER_MAXIMUM_OFFSET.set(maximumPowerOffset);
         AbExplosionConfig.EXPLOSION_POWER_VARIANCE.set(powerVariance);
         AbExplosionConfig.EXPLOSION_POWER_PER_MINING_TIER.set(powerPerMiningTier);
         AbExplosionConfig.DENSE_RAY_BLOCK_DESTRUCTION.set(denseRayBlockDestruction);
         AbExplosionConfig.DENSE_RAY_MINIMUM_POWER.set(denseRayMinimumPower);
         AbExplosionConfig.DESTRUCTION_RAY_DENSITY.set(destructionRayDensity);
         AbExplosionConfig.MAXIMUM_DESTRUCTION_RAYS.set(maximumDestructionRays);
         AbExplosionConfig.MAXIMUM_DESTRUCTION_RAY_STEPS.set(maximumDestructionRaySteps);
         AbExplosionConfig.CRATER_SHAPE_NOISE.set(craterShapeNoise);
         AbExplosionConfig.EXPLOSION_CHANCE.set(chance);
         AbExplosionConfig.USE_FUSE.set(useFuse);
         AbExplosionConfig.FUSE_TICKS.set(fuseTicks);
         AbExplosionConfig.DESTROY_BLOCKS.set(destroyBlocks);
         AbExplosionConfig.DAMAGE_ENTITIES.set(damageEntities);
         AbExplosionConfig.KNOCKBACK_ENTITIES.set(knockbackEntities);
         AbExplosionConfig.REMOVE_ITEMS.set(removeItems);
      }

      private boolean matches() {
         return same(AbExplosionConfig.EXPLOSION_POWER.get(), power)
            && same(AbExplosionConfig.EXPLOSION_POWER_RANGE.get(), powerRange)
            && same(AbExplosionConfig.EXPLOSION_POWER_MINIMUM_OFFSET.get(), minimumPowerOffset)
            && same(AbExplosionConfig.EXPLOSION_POWER_MAXIMUM_OFFSET.get(), maximumPowerOffset)
            && same(AbExplosionConfig.EXPLOSION_POWER_VARIANCE.get(), powerVariance)
            && same(AbExplosionConfig.EXPLOSION_POWER_PER_MINING_TIER.get(), powerPerMiningTier)
            && AbExplosionConfig.DENSE_RAY_BLOCK_DESTRUCTION.get() == denseRayBlockDestruction
            && same(AbExplosionConfig.DENSE_RAY_MINIMUM_POWER.get(), denseRayMinimumPower)
            && same(AbExplosionConfig.DESTRUCTION_RAY_DENSITY.get(), destructionRayDensity)
            && AbExplosionConfig.MAXIMUM_DESTRUCTION_RAYS.get() == maximumDestructionRays
            && AbExplosionConfig.MAXIMUM_DESTRUCTION_RAY_STEPS.get() == maximumDestructionRaySteps
            && same(AbExplosionConfig.CRATER_SHAPE_NOISE.get(), craterShapeNoise)
            && same(AbExplosionConfig.EXPLOSION_CHANCE.get(), chance)
            && AbExplosionConfig.USE_FUSE.get() == useFuse
            && AbExplosionConfig.FUSE_TICKS.get() == fuseTicks
            && AbExplosionConfig.DESTROY_BLOCKS.get() == destroyBlocks
            && AbExplosionConfig.DAMAGE_ENTITIES.get() == damageEntities
            && AbExplosionConfig.KNOCKBACK_ENTITIES.get() == knockbackEntities
            && AbExplosionConfig.REMOVE_ITEMS.get() == removeItems;
      }
   }

   /**
    * The ban list is compared as a whole list, not as individual entries.
    */
   private record GeneralSettings(boolean allBlocksExplode, List<String> banList) {
      private void apply() {
         AbExplosionConfig.ALL_BLOCKS_EXPLODE.set(allBlocksExplode);
         // Hands the config a fresh ArrayList rather than the preset's own list instance.
         AbExplosionConfig.BAN_LIST.set(new ArrayList<>(banList));
      }

      private boolean matches() {
         // List equality depends on order, so a ban list with the same entries in a different
         // order matches no preset.
         return AbExplosionConfig.ALL_BLOCKS_EXPLODE.get() == allBlocksExplode && AbExplosionConfig.BAN_LIST.get().equals(banList);
      }
   }

   private record PrimingSettings(boolean requireMiningLevel) {
      private void apply() {
         AbExplosionConfig.REQUIRE_MINING_LEVEL.set(requireMiningLevel);
      }

      private boolean matches() {
         return AbExplosionConfig.REQUIRE_MINING_LEVEL.get() == requireMiningLevel;
      }
   }

   /**
    * Groups the six sections of a preset, so that applying or detecting a profile is a single
    * call.
    */
   private record ProfileSettings(
      GeneralSettings general,
      TriggerSettings triggers,
      PrimingSettings priming,
      ExplosionSettings explosion,
      DropSettings drops,
      ChainSettings chain
   ) {
      /**
       * Only sets values; the caller saves once after the whole profile has been written.
       */
      private void apply() {
         general.apply();
         triggers.apply();
         priming.apply();
         explosion.apply();
         drops.apply();
         chain.apply();
      }

      /**
       * Short-circuits, so a mismatch in an early section skips checking the later ones.
       */
      private boolean matches() {
         return general.matches()
            && triggers.matches()
            && priming.matches()
            && explosion.matches()
            && drops.matches()
            && chain.matches();
      }
   }

   private record TriggerSettings(boolean playerBreak, boolean redstoneSignal, boolean flintAndSteel, boolean fireSpread) {
      private void apply() {
         AbExplosionConfig.TRIGGER_PLAYER_BREAK.set(playerBreak);
         AbExplosionConfig.TRIGGER_REDSTONE_SIGNAL.set(redstoneSignal);
         AbExplosionConfig.TRIGGER_FLINT_AND_STEEL.set(flintAndSteel);
         AbExplosionConfig.TRIGGER_FIRE_SPREAD.set(fireSpread);
      }

      private boolean matches() {
         return AbExplosionConfig.TRIGGER_PLAYER_BREAK.get() == playerBreak
            && AbExplosionConfig.TRIGGER_REDSTONE_SIGNAL.get() == redstoneSignal
            && AbExplosionConfig.TRIGGER_FLINT_AND_STEEL.get() == flintAndSteel
            && AbExplosionConfig.TRIGGER_FIRE_SPREAD.get() == fireSpread;
      }
   }

   /**
    * Double.compare counts NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==; for
    * example, same(-0.0, 0.0) is false.
    */
   private static boolean same(double left, double right) {
      return Double.compare(left, right) == 0;
   }
}
