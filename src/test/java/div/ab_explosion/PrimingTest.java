/*
 * Drives the game harness with text commands and direct calls to check priming. The checks cover
 * which blocks and causes may prime, and how breaking, redstone, flint and steel and fire ticks
 * turn a block into a PrimedBlockEntity. They also cover how that entity's fuse, power, saved data
 * and drops behave. Each test starts from the options set in settings and then flips single
 * options. It reads the resulting blocks, primed entities, player stats and drops. The options are
 * static values, so settings sets every one a test may change before each test.
 */
package div.ab_explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PrimingTest extends GameHarness {
    /**
     * Resetting all options here keeps tests independent of their order. fixedPower(3.0D) comes
     * from the harness, and the assertions below expect 3.0F as the base power.
     */
    @BeforeEach
    void settings() {
        // A chance of 1.0 makes every eligible try prime, so a test only sees a failure where it
        // sets the chance to 0.
        AbExplosionConfig.EXPLOSION_CHANCE.set(1.0D);
        AbExplosionConfig.ALL_BLOCKS_EXPLODE.set(true);
        AbExplosionConfig.TRIGGER_PLAYER_BREAK.set(true);
        AbExplosionConfig.TRIGGER_REDSTONE_SIGNAL.set(true);
        AbExplosionConfig.TRIGGER_FLINT_AND_STEEL.set(true);
        AbExplosionConfig.TRIGGER_FIRE_SPREAD.set(true);
        AbExplosionConfig.REQUIRE_MINING_LEVEL.set(true);
        AbExplosionConfig.USE_FUSE.set(true);
        AbExplosionConfig.FUSE_TICKS.set(80);
        AbExplosionConfig.DESTROY_BLOCKS.set(true);
        AbExplosionConfig.DROP_PRIMED_BLOCK.set(true);
        AbExplosionConfig.USE_LOOT_TABLE.set(true);
        AbExplosionConfig.PRESERVE_BLOCK_ENTITY_NBT.set(true);
        AbExplosionConfig.BAN_LIST.set(AbExplosionConfig.defaultBanList());
        fixedPower(3.0D);
    }

    /**
     * Breaking with an iron pickaxe leaves f_50016_ at the spot and one primed STONE entity, yet
     * charges the usual mining cost: 1 tool damage, 1 mined stat and 0.005 exhaustion.
     */
    @Test
    void breakingPrimesInsteadAndChargesTheMiningCostUnlessCreative() {
        run("setblock 0 64 3 minecraft:stone", "give main minecraft:iron_pickaxe", "break 0 64 3");
        assertEquals(Blocks.f_50016_, block(0, 64, 3));
        assertEquals(Blocks.STONE, primed().get(0).getBlockState().m_60734_());
        assertEquals(1, game.player.m_21205_().getDamageValue());
        assertEquals(1, game.player.stats.get(Stats.f_12949_.m_12902_(Blocks.STONE)));
        assertEquals(0.005F, game.player.exhaustion, 1.0E-6F);

        // In creative a second break still primes, making 2 entities, but the stat stays 1 and
        // exhaustion stays 0.005.
        run("creative on", "setblock 0 64 4 minecraft:stone", "break 0 64 4");
        assertEquals(List.of(2, 1, 0.005F), List.of(primed().size(), game.player.stats.get(Stats.f_12949_.m_12902_(Blocks.STONE)),
            game.player.exhaustion));
    }

    /**
     * canPrime is called with a tool for tool-bound causes and without one for BLAST, so both
     * overloads are covered.
     */
    @Test
    void eligibilityNeedsTheTriggerTheSwitchANonAirUnbannedBlockAndTheChance() {
        BlockPos pos = new BlockPos(0, 64, 0);
        ItemStack pickaxe = stack("iron_pickaxe");
        assertTrue(AbExplosionPriming.canPrime(game.level, pos, Blocks.STONE.m_49966_(), PrimingCause.PLAYER_BREAK, pickaxe));
        // f_50016_ is refused, and so is BEDROCK while the default ban list holds it; the empty
        // list set below lets it prime.
        assertFalse(AbExplosionPriming.canPrime(game.level, pos, Blocks.f_50016_.m_49966_(), PrimingCause.BLAST));
        assertFalse(AbExplosionPriming.canPrime(game.level, pos, Blocks.BEDROCK.m_49966_(), PrimingCause.BLAST));
        AbExplosionConfig.BAN_LIST.set(List.of());
        assertTrue(AbExplosionPriming.canPrime(game.level, pos, Blocks.BEDROCK.m_49966_(), PrimingCause.BLAST));
        AbExplosionConfig.TRIGGER_PLAYER_BREAK.set(false);
        assertFalse(AbExplosionPriming.canPrime(game.level, pos, Blocks.STONE.m_49966_(), PrimingCause.PLAYER_BREAK, pickaxe));
        // With ALL_BLOCKS_EXPLODE off, DIRT no longer qualifies for a blast.
        AbExplosionConfig.ALL_BLOCKS_EXPLODE.set(false);
        assertFalse(AbExplosionPriming.canPrime(game.level, pos, Blocks.DIRT.m_49966_(), PrimingCause.BLAST));

        AbExplosionConfig.ALL_BLOCKS_EXPLODE.set(true);
        // With chance 0, tryPrime returns false and leaves the dirt in place rather than removing
        // it.
        AbExplosionConfig.EXPLOSION_CHANCE.set(0.0D);
        run("setblock 0 64 0 minecraft:dirt");
        assertFalse(AbExplosionPriming.tryPrime(game.level, pos, PrimingCause.REDSTONE_SIGNAL, null));
        assertEquals(Blocks.DIRT, block(0, 64, 0));
    }

    /**
     * With REQUIRE_MINING_LEVEL on, the tool must reach obsidian's tier. A stone pickaxe fails and
     * a diamond one passes. The flint-and-steel cause holding f_42409_ is held to the same check
     * and fails. FIRE_SPREAD carries no tool and passes. Turning the option off lets the stone
     * pickaxe through.
     */
    @Test
    void miningLevelDependsOnTheCause() {
        BlockPos pos = new BlockPos(0, 64, 0);
        ItemStack stonePickaxe = stack("stone_pickaxe");
        ItemStack diamondPickaxe = stack("diamond_pickaxe");
        BlockState obsidian = Blocks.OBSIDIAN.m_49966_();
        assertFalse(AbExplosionPriming.canPrime(game.level, pos, obsidian, PrimingCause.PLAYER_BREAK, stonePickaxe));
        assertTrue(AbExplosionPriming.canPrime(game.level, pos, obsidian, PrimingCause.PLAYER_BREAK, diamondPickaxe));
        assertFalse(AbExplosionPriming.canPrime(game.level, pos, obsidian, PrimingCause.FLINT_AND_STEEL, new ItemStack(Items.f_42409_)));
        assertTrue(AbExplosionPriming.canPrime(game.level, pos, obsidian, PrimingCause.FIRE_SPREAD));
        AbExplosionConfig.REQUIRE_MINING_LEVEL.set(false);
        assertTrue(AbExplosionPriming.canPrime(game.level, pos, obsidian, PrimingCause.PLAYER_BREAK, stonePickaxe));
    }

    /**
     * Tries are recorded per block while it stays powered: the first tick with chance 0 fails, and
     * placing stone above re-notifies the dirt without a retry, so it is still DIRT.
     */
    @Test
    void redstonePrimesOnTheRisingEdgeOnlyAndUnloadsForgetTheBlock() {
        AbExplosionConfig.EXPLOSION_CHANCE.set(0.0D);
        run("setblock 0 64 0 minecraft:dirt", "setblock 1 64 0 minecraft:redstone_block", "tick");
        AbExplosionConfig.EXPLOSION_CHANCE.set(1.0D);
        // Notified again while it stays powered: no second try.
        run("setblock 0 65 0 minecraft:stone", "tick");
        assertEquals(Blocks.DIRT, block(0, 64, 0));
        // Unloading chunk 0,0 drops the record, so the next notification from removing the stone
        // tries again and primes: 1 entity.
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(new ChunkAccess(new ChunkPos(0, 0)), game.level));
        run("setblock 0 65 0 minecraft:air", "tick");
        assertEquals(1, primed().size());

        // A failed try stays recorded only while powered: once the power falls, powering it again tries again.
        AbExplosionConfig.EXPLOSION_CHANCE.set(0.0D);
        run("setblock 1 64 0 minecraft:air", "setblock 0 64 0 minecraft:dirt", "setblock 1 64 0 minecraft:redstone_block", "tick",
            "setblock 1 64 0 minecraft:air", "tick");
        AbExplosionConfig.EXPLOSION_CHANCE.set(1.0D);
        run("setblock 1 64 0 minecraft:redstone_block", "tick");
        assertEquals(2, primed().size());

        AbExplosionConfig.EXPLOSION_CHANCE.set(0.0D);
        run("setblock 0 64 0 minecraft:dirt", "setblock 0 65 0 minecraft:stone", "tick");
        AbExplosionConfig.EXPLOSION_CHANCE.set(1.0D);
        // A level unload clears the record too. The dirt was re-placed and tried with chance 0
        // while still powered. Removing the stone then primes it, for 3 entities.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(game.level));
        run("setblock 0 65 0 minecraft:air", "tick");
        assertEquals(3, primed().size());
    }

    /**
     * Using it on stone primes the block, leaves f_50016_ at the block above, wears the item by 1
     * and counts 1 use.
     */
    @Test
    void flintAndSteelPrimesInsteadOfLightingAndWears() {
        run("setblock 0 64 0 minecraft:stone", "give main minecraft:flint_and_steel", "use 0 64 0");
        assertEquals(1, primed().size());
        assertEquals(Blocks.f_50016_, block(0, 65, 0));
        assertEquals(1, game.player.m_21205_().getDamageValue());
        assertEquals(1, game.player.stats.get(Stats.f_12982_.m_12902_(Items.f_42409_)));

        // priming_expansion at level 2 adds 2.0 per level to the 3.0 base: 3 + 2 * 2 = 7.
        run("setblock 2 64 0 minecraft:tnt", "enchant ab_explosion:priming_expansion 2", "use 2 64 0");
        assertEquals(3.0F + 2 * 2.0F, primed().get(1).getExplosionPower());
    }

    /**
     * With GameRules.f_46131_ off, 40 ticks next to fire prime nothing. Once it is on, 40 more
     * ticks prime only the neighbouring STONE, never the two fire blocks themselves.
     */
    @Test
    void fireTicksPrimeTheirNeighboursButNotFireWhileDoFireTickIsOn() {
        game.level.m_46469_().set(GameRules.f_46131_, false);
        run("setblock 0 64 0 minecraft:stone", "setblock 1 64 0 minecraft:fire", "setblock 2 64 0 minecraft:fire", "tick 40");
        assertEquals(0, primed().size());
        game.level.m_46469_().set(GameRules.f_46131_, true);
        run("tick 40");
        assertEquals(List.of(Blocks.STONE), primed().stream().map(entity -> entity.getBlockState().m_60734_()).toList());
    }

    /**
     * With a 10-tick fuse, 9 ticks after the break leave 1 tick and power 3.0. The 10th tick
     * removes the entity, clears the dirt two blocks away and drops cobblestone, the stone's loot
     * for the iron pickaxe.
     */
    @Test
    void primedBlockCountsDownThenExplodesAtItsPowerAndReleasesItsDrops() {
        AbExplosionConfig.FUSE_TICKS.set(10);
        run("setblock 0 63 0 minecraft:obsidian", "setblock 0 64 0 minecraft:stone", "setblock 2 64 0 minecraft:dirt",
            "give main minecraft:iron_pickaxe", "break 0 64 0", "tick 9");
        PrimedBlockEntity entity = primed().get(0);
        assertEquals(List.of(1, 3.0F), List.of(entity.m_32100_(), entity.getExplosionPower()));
        run("tick");
        assertTrue(entity.m_213877_());
        assertEquals(Blocks.f_50016_, block(2, 64, 0));
        assertTrue(game.level.getEntities().stream().anyMatch(e -> e instanceof ItemEntity item
            && item.getItem().m_150930_(Items.COBBLESTONE)));
    }

    /**
     * With USE_FUSE off the break detonates at once, so no entity remains and the dirt at 2 64 0
     * is gone. With DESTROY_BLOCKS off, only the primed block's own spot is emptied and the
     * neighbour survives.
     */
    @Test
    void withoutAFuseItDetonatesAtOnceAndDestroyBlocksOffKeepsTheBlocks() {
        AbExplosionConfig.USE_FUSE.set(false);
        run("setblock 0 64 0 minecraft:dirt", "setblock 2 64 0 minecraft:dirt", "break 0 64 0");
        assertEquals(List.of(0, Blocks.f_50016_), List.of(primed().size(), block(2, 64, 0)));
        AbExplosionConfig.DESTROY_BLOCKS.set(false);
        run("setblock 0 64 0 minecraft:dirt", "setblock 2 64 0 minecraft:dirt", "break 0 64 0");
        assertEquals(List.of(Blocks.f_50016_, Blocks.DIRT), List.of(block(0, 64, 0), block(2, 64, 0)));
    }

    /**
     * After 5 of the 80 fuse ticks, 75 remain. The save must keep block, fuse, power, chain
     * generation and chain flag. The bonus damage is compared through adjustExplosionDamage(43.0F)
     * rather than read back raw.
     */
    @Test
    void saveKeepsThePrimedBlockAndItsChestDataReachesTheDrop() {
        run("setblock 0 63 0 minecraft:obsidian", "setblock 0 64 0 minecraft:chest Box", "break 0 64 0", "tick 5");
        PrimedBlockEntity before = primed().get(0);
        before.setChainGeneration(2);
        before.setChainReactionEnabled(false);
        before.setBonusExplosionDamage(1.5F);
        run("save");
        PrimedBlockEntity after = primed().get(0);
        assertEquals(List.of(Blocks.CHEST, 75, 3.0F, 2, false, before.adjustExplosionDamage(43.0F)),
            List.of(after.getBlockState().m_60734_(), after.m_32100_(), after.getExplosionPower(), after.getChainGeneration(),
                after.isChainReactionEnabled(), after.adjustExplosionDamage(43.0F)));
        // The remaining 75 ticks detonate it, and the chest item keeps its CustomName under
        // BlockEntityTag.
        run("tick 75");
        assertTrue(game.level.getEntities().stream().anyMatch(e -> e instanceof ItemEntity item
            && item.getItem().toString().equals("1 minecraft:chest {BlockEntityTag={CustomName=Box, id=minecraft:chest}}")));
    }

    /**
     * With 2.0 per tier over the 3.0 base, STONE, DIAMOND_ORE and OBSIDIAN give 3, 7 and 9, so
     * their tier terms are 0, 4 and 6.
     */
    @Test
    void powerAddsItsPerTierTermAndIsClamped() {
        AbExplosionConfig.EXPLOSION_POWER_PER_MINING_TIER.set(2.0D);
        assertEquals(List.of(3.0F, 7.0F, 9.0F), List.of(power(Blocks.STONE), power(Blocks.DIAMOND_ORE), power(Blocks.OBSIDIAN)));
        AbExplosionConfig.EXPLOSION_POWER.set(0.0D);
        AbExplosionConfig.EXPLOSION_POWER_MINIMUM_OFFSET.set(-2.0D);
        // Base 0 with a -2 minimum offset would go negative, and the result is clamped up to 0.
        assertEquals(0.0F, power(Blocks.STONE));
        AbExplosionConfig.EXPLOSION_POWER.set((double) Float.MAX_VALUE);
        AbExplosionConfig.EXPLOSION_POWER_PER_MINING_TIER.set((double) Float.MAX_VALUE);
        // Both terms at Float.MAX_VALUE sum beyond float range, and the result is clamped to
        // Float.MAX_VALUE.
        assertEquals(Float.MAX_VALUE, power(Blocks.OBSIDIAN));
    }

    /**
     * With the loot table on and ItemStack.f_41583_ as the tool, stone drops nothing for either
     * cause. Without the loot table it drops itself. The named chest keeps its block entity data
     * unless PRESERVE_BLOCK_ENTITY_NBT is off. DROP_PRIMED_BLOCK off drops nothing.
     */
    @Test
    void dropsFollowTheLootTableAndToolOrTheOwnItemWithBlockEntityDataOrNone() {
        BlockState stone = Blocks.STONE.m_49966_();
        assertEquals("[]", drops(stone, ItemStack.f_41583_, PrimingCause.PLAYER_BREAK));
        assertEquals("[]", drops(stone, ItemStack.f_41583_, PrimingCause.REDSTONE_SIGNAL));
        AbExplosionConfig.USE_LOOT_TABLE.set(false);
        assertEquals("[1 minecraft:stone]", drops(stone, ItemStack.f_41583_, PrimingCause.REDSTONE_SIGNAL));
        run("setblock 0 64 0 minecraft:chest Box");
        BlockState chest = Blocks.CHEST.m_49966_();
        assertEquals("[1 minecraft:chest {BlockEntityTag={CustomName=Box, id=minecraft:chest}}]", drops(chest, ItemStack.f_41583_, PrimingCause.BLAST));
        AbExplosionConfig.PRESERVE_BLOCK_ENTITY_NBT.set(false);
        assertEquals("[1 minecraft:chest]", drops(chest, ItemStack.f_41583_, PrimingCause.BLAST));
        AbExplosionConfig.DROP_PRIMED_BLOCK.set(false);
        assertEquals("[]", drops(chest, ItemStack.f_41583_, PrimingCause.BLAST));
    }

    /**
     * Power the calculator gives for the block's default state in the test level.
     */
    private static float power(Block block) {
        return ExplosionPowerCalculator.calculate(game.level, block.m_49966_());
    }

    /**
     * Captures drops at 0 64 0 and returns the list's text. It passes the block entity m_7702_
     * returns for that spot, so the chest set there by setblock supplies its data even though the
     * state argument is a fresh default chest.
     */
    private static String drops(BlockState state, ItemStack tool, PrimingCause cause) {
        BlockPos pos = new BlockPos(0, 64, 0);
        return PrimedBlockDrops.capture(game.level, pos, state, game.level.m_7702_(pos), game.player, tool, cause).toString();
    }
}
