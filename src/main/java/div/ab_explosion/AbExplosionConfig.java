/*
 * Declares the mod's whole configuration as one ForgeConfigSpec. Every field initializer and every
 * static block share the single BUILDER, and Java runs them top to bottom. So each key lands in
 * whichever section the most recent push opened: playMode and currentPlayMode sit at the root,
 * followed by general, triggers, priming, explosion, drops and chainReaction. Each push is paired
 * with a pop before the next section opens, and SPEC is built only after the last pop. The two
 * private validators check ban-list entries and the chance value, and defaultBanList gives the
 * rest of the package the built-in ban list.
 */
package div.ab_explosion;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

public final class AbExplosionConfig {
    /**
     * Shared mutable builder that every definition below changes in declaration order, so moving a
     * field across a static push or pop block moves its key into a different section.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Built with List.of, so it is unmodifiable; the same instance serves as the banList default
     * and as the return value of defaultBanList.
     */
    private static final List<String> DEFAULT_BAN_LIST = List.of(
        "minecraft:beacon",
        "minecraft:ender_chest",
        "minecraft:bedrock",
        "minecraft:barrier",
        "minecraft:command_block",
        "minecraft:chain_command_block",
        "minecraft:repeating_command_block",
        "minecraft:structure_block",
        "minecraft:jigsaw",
        "minecraft:end_portal",
        "minecraft:end_gateway",
        "minecraft:end_portal_frame",
        "minecraft:nether_portal",
        "minecraft:moving_piston"
    );

    /**
     * Declared before the first push, so this key and currentPlayMode live at the config root
     * rather than in any section. The validator checks only the type, so any String passes here,
     * including blank text and names other than the three listed modes.
     */
    public static final ConfigValue<String> PLAY_MODE_REQUEST = BUILDER
        .comment(
            "One-shot play-mode input. Valid values: NORMAL, HARD, INFINITY.",
            "Saving a non-empty value overwrites every setting with that mode's profile.",
            "After application this input is automatically cleared so settings can be customized.",
            "Normal: ordinary 12% mining surprises without chain reactions.",
            "Hard: all triggers, 25% priming, no source drop, and 5 generations with 8 children each.",
            "Infinity: deliberately unsafe near-unlimited propagation with only the TPS cutoff retained."
        )
        .define("playMode", "", value -> value instanceof String);
    /**
     * Like playMode, only the type is validated, so any text is accepted.
     */
    public static final ConfigValue<String> CURRENT_PLAY_MODE = BUILDER
        .comment(
            "Automatically detected current profile. Blank means one or more settings were customized.",
            "Editing this line does not apply a mode; use playMode above instead."
        )
        .define("currentPlayMode", "Normal", value -> value instanceof String);

    static {
        // Opens the general section; the matching pop is the first statement of the next static
        // block.
        BUILDER.push("general");
    }

    public static final BooleanValue ALL_BLOCKS_EXPLODE = BUILDER
        .comment("Whether blocks can be converted into primed block entities at all.")
        .define("allBlocksExplode", true);
    /**
     * defineListAllowEmpty makes an empty list a valid setting; each element is checked on its own
     * by isValidRegistryId.
     */
    public static final ConfigValue<List<? extends String>> BAN_LIST = BUILDER
        .comment(
            "Block registry IDs that the priming system must never convert.",
            "Air blocks are always excluded even when they are not listed here.",
            "This list does not make blocks immune to ordinary explosion destruction."
        )
        .defineListAllowEmpty(
            "banList",
            DEFAULT_BAN_LIST,
            AbExplosionConfig::isValidRegistryId
        );

    static {
        // Closes general and opens triggers in one block, so no key can fall back to the root
        // between the two sections.
        BUILDER.pop();
        BUILDER.push("triggers");
    }

    /**
     * Returns the same unmodifiable list used as the banList default, not a copy, so callers
     * cannot change the default through it.
     */
    static List<String> defaultBanList() {
        return DEFAULT_BAN_LIST;
    }

    /**
     * A null or non-String element fails the instanceof pattern and is rejected without reaching
     * the parser.
     */
    private static boolean isValidRegistryId(Object value) {
        // A string is accepted only when it parses as a resource location.
        return value instanceof String id && ResourceLocation.m_135820_(id) != null;
    }

    /**
     * Of the four triggers, only playerBreak starts enabled; the other three are off until
     * configured.
     */
    public static final BooleanValue TRIGGER_PLAYER_BREAK = BUILDER
        .comment("Prime a block when a player successfully mines it.")
        .define("playerBreak", true);
    public static final BooleanValue TRIGGER_REDSTONE_SIGNAL = BUILDER
        .comment("Prime a block on the rising edge of a redstone signal.")
        .define("redstoneSignal", false);
    public static final BooleanValue TRIGGER_FLINT_AND_STEEL = BUILDER
        .comment("Prime a block when it is used with flint and steel.")
        .define("flintAndSteel", false);
    public static final BooleanValue TRIGGER_FIRE_SPREAD = BUILDER
        .comment("Allow spreading fire to prime adjacent blocks.")
        .define("fireSpread", false);

    static {
        // Closes triggers; the priming section that follows holds only requireMiningLevel.
        BUILDER.pop();
        BUILDER.push("priming");
    }

    public static final BooleanValue REQUIRE_MINING_LEVEL = BUILDER
        .comment(
            "Require a sufficient mining tier for player-mining and flint-and-steel priming.",
            "Unenchanted flint and steel has the mining tier of a wooden tool.",
            "Redstone, spreading fire and blast chain reactions do not use a tool tier."
        )
        .define("requireMiningLevel", true);

    static {
        // Closes priming; the explosion section that follows holds the power, ray-tracing, chance,
        // fuse and blast-effect settings.
        BUILDER.pop();
        BUILDER.push("explosion");
    }

    /**
     * Bounded by Float.MAX_VALUE rather than Double.MAX_VALUE, so any accepted value can be
     * narrowed to float without becoming infinite; zero is allowed.
     */
    public static final DoubleValue EXPLOSION_POWER = BUILDER
        .comment(
            "Explosion power. Vanilla TNT uses 4.0.",
            "Very large values can cause severe lag or make a world temporarily unplayable."
        )
        .defineInRange("power", 3.0D, 0.0D, Float.MAX_VALUE);

    /**
     * Never negative, because it is a half-width: the default 2.0 spans four units in total.
     */
    public static final DoubleValue EXPLOSION_POWER_RANGE = BUILDER
        .comment(
            "Symmetric additive random range around the calculated explosion power.",
            "For example, 2.0 permits an offset from -2.0 through +2.0.",
            "Set this to 0.0 when only the separate minimum and maximum offsets should apply."
        )
        .defineInRange("powerRange", 2.0D, 0.0D, Float.MAX_VALUE);
    /**
     * Limited to zero or below, mirroring the maximum offset, which is limited to zero or above.
     */
    public static final DoubleValue EXPLOSION_POWER_MINIMUM_OFFSET = BUILDER
        .comment(
            "Lowest additive random offset from the calculated explosion power.",
            "For example, -2.0 permits the result to be at least 2.0 below the calculated value.",
            "The wider lower bound from this value and powerRange is used."
        )
        .defineInRange("powerRangeMinimumOffset", -2.0D, -Float.MAX_VALUE, 0.0D);
    public static final DoubleValue EXPLOSION_POWER_MAXIMUM_OFFSET = BUILDER
        .comment(
            "Highest additive random offset from the calculated explosion power.",
            "For example, 2.0 permits the result to be at most 2.0 above the calculated value.",
            "The wider upper bound from this value and powerRange is used."
        )
        .defineInRange("powerRangeMaximumOffset", 2.0D, 0.0D, Float.MAX_VALUE);
    /**
     * Capped at 1.0 so that the factor, from 1 minus this value to 1 plus it, never goes negative;
     * with the default 0.25 and a calculated power of 3.0, the result falls between 2.25 and 3.75.
     */
    public static final DoubleValue EXPLOSION_POWER_VARIANCE = BUILDER
        .comment(
            "Final proportional random variance applied after every other power calculation.",
            "For example, 0.5 multiplies the calculated power by a random factor from 0.5 to 1.5."
        )
        .defineInRange("powerVariance", 0.25D, 0.0D, 1.0D);

    /**
     * With the default 2.0, an iron-required block (tier 3) gets (3 - 1) * 2.0 = 4.0 added, giving
     * 7.0 before the random offsets when power is the default 3.0.
     */
    public static final DoubleValue EXPLOSION_POWER_PER_MINING_TIER = BUILDER
        .comment(
            "Explosion power added for each required mining tier above wood-equivalent tier 1.",
            "Stone requirement is tier 2, iron is 3, diamond is 4 and netherite is 5.",
            "For example, 2.0 adds 2.0 to stone-required blocks and 6.0 to diamond-required blocks."
        )
        .defineInRange("powerPerMiningTier", 2.0D, 0.0D, Float.MAX_VALUE);

    public static final BooleanValue DENSE_RAY_BLOCK_DESTRUCTION = BUILDER
        .comment(
            "Replace vanilla block-candidate rays with evenly distributed dense rays.",
            "Entity damage, knockback, block drops and the final block destruction remain vanilla.",
            "This applies to every block-destroying Explosion at or above the configured power threshold."
        )
        .define("denseRayBlockDestruction", true);
    /**
     * The default 15.0 is well above vanilla TNT's 4.0, so TNT-sized blasts keep vanilla rays
     * unless this value is lowered.
     */
    public static final DoubleValue DENSE_RAY_MINIMUM_POWER = BUILDER
        .comment(
            "Minimum explosion power that uses dense-ray block destruction.",
            "Set this to 0.0 to use dense rays for every block-destroying explosion."
        )
        .defineInRange("denseRayMinimumPower", 15.0D, 0.0D, Float.MAX_VALUE);
    /**
     * Worked example at density 1.0: power 15 gives 4 * PI * 30^2, about 11,310 rays, under the
     * default cap of 16,384, while power 20 gives about 20,106 rays, so the cap applies.
     */
    public static final DoubleValue DESTRUCTION_RAY_DENSITY = BUILDER
        .comment(
            "Surface ray density used by dense-ray block destruction.",
            "The desired ray count is 4 * PI * (power * 2)^2 * this value."
        )
        .defineInRange("destructionRayDensity", 1.0D, 0.01D, 100.0D);
    /**
     * Accepts 1 to 1,000,000; this cap limits the ray count that comes out of the density formula
     * above.
     */
    public static final IntValue MAXIMUM_DESTRUCTION_RAYS = BUILDER
        .comment(
            "Hard limit on the number of dense destruction rays per explosion.",
            "Higher values make large craters rounder but cost more server time."
        )
        .defineInRange("maximumDestructionRays", 16_384, 1, 1_000_000);
    /**
     * At 0.3 blocks per step, the default 2,048 steps limit each ray to about 614 blocks.
     */
    public static final IntValue MAXIMUM_DESTRUCTION_RAY_STEPS = BUILDER
        .comment(
            "Hard limit on 0.3-block trace steps performed by each dense destruction ray.",
            "This prevents extreme configured powers from creating an effectively endless trace."
        )
        .defineInRange("maximumDestructionRaySteps", 2_048, 1, 65_536);
    /**
     * At the maximum of 1.0, an initial ray strength may range from 0% to 200%.
     */
    public static final DoubleValue CRATER_SHAPE_NOISE = BUILDER
        .comment(
            "Per-ray strength variation used to make dense-ray craters irregular.",
            "For example, 0.15 chooses each initial ray strength from 85% through 115%."
        )
        .defineInRange("craterShapeNoise", 0.15D, 0.0D, 1.0D);

    /**
     * Uses define with a custom validator instead of defineInRange, because a range check alone
     * cannot enforce the whole-hundredths rule; the default 0.12 means 12%.
     */
    public static final ConfigValue<Double> EXPLOSION_CHANCE = BUILDER
        .comment(
            "Chance that an otherwise valid priming attempt succeeds.",
            "Allowed range: 0.00 to 1.00 in increments of 0.01."
        )
        .define("chance", 0.12D, AbExplosionConfig::isValidProbability);
    public static final BooleanValue USE_FUSE = BUILDER
        .comment("Use a primed entity and wait before exploding. When false, explode immediately.")
        .define("useFuse", true);
    /**
     * Zero is allowed; at 20 ticks per second, the default 80 ticks is four seconds.
     */
    public static final IntValue FUSE_TICKS = BUILDER
        .comment("Fuse duration in ticks when useFuse is enabled. Vanilla TNT uses 80 ticks.")
        .defineInRange("fuseTicks", 80, 0, Integer.MAX_VALUE);
    public static final BooleanValue DESTROY_BLOCKS = BUILDER
        .comment("Allow this mod's explosions to destroy surrounding blocks.")
        .define("destroyBlocks", true);
    public static final BooleanValue DAMAGE_ENTITIES = BUILDER
        .comment("Allow this mod's explosions to damage entities.")
        .define("damageEntities", true);
    public static final BooleanValue KNOCKBACK_ENTITIES = BUILDER
        .comment(
            "Allow this mod's explosions to knock back ordinary entities.",
            "PrimedBlockEntity movement is controlled separately by chainReaction.scatterPrimedEntities."
        )
        .define("knockbackEntities", true);
    public static final BooleanValue REMOVE_ITEMS = BUILDER
        .comment(
            "Allow this mod's blast to damage and remove ItemEntity drops caught in it.",
            "Item entities are controlled independently from damageEntities."
        )
        .define("removeItems", false);

    static {
        // Closes explosion and opens drops.
        BUILDER.pop();
        BUILDER.push("drops");
    }

    public static final BooleanValue DROP_PRIMED_BLOCK = BUILDER
        .comment("Drop the block that became the primed entity after its explosion.")
        .define("dropPrimedBlock", true);
    public static final BooleanValue PRESERVE_BLOCK_ENTITY_NBT = BUILDER
        .comment("Preserve compatible BlockEntity data on the primed block's dropped item.")
        .define("preserveBlockEntityNbt", true);
    public static final BooleanValue USE_LOOT_TABLE = BUILDER
        .comment("Generate the primed block's drops through its loot table and captured tool context.")
        .define("useLootTable", true);

    static {
        // Closes drops and opens chainReaction.
        BUILDER.pop();
        BUILDER.push("chainReaction");
    }

    public static final BooleanValue CHAIN_SAME_BLOCK = BUILDER
        .comment("Allow a blast to prime blocks with the same block registry ID as its source.")
        .define("sameBlock", false);
    public static final BooleanValue CHAIN_DIFFERENT_BLOCKS = BUILDER
        .comment("Allow a blast to prime block types different from its source.")
        .define("differentBlocks", false);
    public static final BooleanValue SCATTER_PRIMED_ENTITIES = BUILDER
        .comment(
            "Allow already-primed block entities to be thrown by this mod's blast.",
            "This is independent of explosion.knockbackEntities."
        )
        .define("scatterPrimedEntities", false);
    public static final BooleanValue RESPECT_EXPLOSION_RESISTANCE = BUILDER
        .comment("Use block explosion resistance and shielding when calculating blast priming.")
        .define("respectExplosionResistance", true);
    public static final BooleanValue RESPECT_DISTANCE_FALLOFF = BUILDER
        .comment(
            "Apply vanilla-style distance strength loss while tracing blast-priming rays.",
            "When false, rays retain their strength but still stop at twice the configured explosion power."
        )
        .define("respectDistanceFalloff", true);
    /**
     * The default 4 allows generations 1 through 4 after the original generation-0 block.
     */
    public static final IntValue MAX_CHAIN_GENERATION = BUILDER
        .comment(
            "Maximum number of blast-priming generations after the original primed block.",
            "Generation 0 is the original block. A value of 0 disables all blast chain reactions."
        )
        .defineInRange("maxChainGeneration", 4, 0, Integer.MAX_VALUE);
    public static final IntValue MAX_CHILDREN_PER_EXPLOSION = BUILDER
        .comment(
            "Maximum number of blocks that one explosion may successfully prime.",
            "A value of 0 disables all blast chain reactions."
        )
        .defineInRange("maxChildrenPerExplosion", 4, 0, Integer.MAX_VALUE);

    public static final BooleanValue PAUSE_CHAIN_BELOW_TPS = BUILDER
        .comment(
            "Stop creating new blast-primed blocks when estimated server TPS is too low.",
            "Candidates rejected while paused are discarded instead of queued."
        )
        .define("pauseChainBelowTps", true);
    /**
     * The pause and resume thresholds form a band: with the defaults, chains pause below 17.0 and
     * resume only at 18.5, so TPS hovering near 17 does not flip the state at every check.
     */
    public static final DoubleValue PAUSE_BELOW_TPS = BUILDER
        .comment("Pause blast chain reactions when estimated server TPS falls below this value.")
        .defineInRange("pauseBelowTps", 17.0D, 0.0D, 20.0D);
    public static final DoubleValue RESUME_ABOVE_TPS = BUILDER
        .comment(
            "Resume blast chain reactions when estimated server TPS reaches this value.",
            "At runtime this is never treated as lower than pauseBelowTps."
        )
        .defineInRange("resumeAboveTps", 18.5D, 0.0D, 20.0D);
    /**
     * At least 1 tick; the default 100 ticks is five seconds at the nominal 20 TPS.
     */
    public static final IntValue LOW_TPS_COOLDOWN_TICKS = BUILDER
        .comment("Ticks to wait before checking whether a low-TPS chain-reaction pause can end.")
        .defineInRange("lowTpsCooldownTicks", 100, 1, Integer.MAX_VALUE);

    static {
        // The final pop balances every push, returning the builder to the root before SPEC is
        // built.
        BUILDER.pop();
    }

    /**
     * Must stay after every definition and the final pop; a definition placed below this line
     * would not be part of SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Private constructor; the class holds only static members and is never instantiated.
     */
    private AbExplosionConfig() {}

    /**
     * Rejects values that are not Doubles (such as an Integer), NaN, infinities and anything
     * outside 0 to 1 before the hundredths test. The 1.0E-9 tolerance absorbs binary rounding:
     * 0.07 * 100 evaluates to 7.000000000000001 and still passes, while 0.125 gives 12.5, which is
     * 0.5 from Math.rint's 12.0, and is rejected.
     */
    private static boolean isValidProbability(Object value) {
        if (!(value instanceof Double probability) || !Double.isFinite(probability)
            || probability < 0.0D || probability > 1.0D) {
            return false;
        }

        // Only whole hundredths are accepted.
        double hundredths = probability * 100.0D;
        return Math.abs(hundredths - Math.rint(hundredths)) < 1.0E-9D;
    }
}
