/*
 * Covers the three enchantments through console commands and direct calls. It checks which items
 * each enchantment fits and up to which level, and how Priming Expansion raises flint and steel's
 * mining tier and lit TNT's power. It also checks how Fire Affection burns hit mobs and sometimes
 * spares durability, and how Glory Reenactment launches the off-hand block as a primed block. The
 * enchanting-table cost windows and the renderer's swell and flash are covered too. Each test
 * starts from the harness's reset world, and settings() then fixes the priming options so that
 * every qualifying use primes.
 */
package div.ab_explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.ExplosionEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnchantmentTest extends GameHarness {
    static final Enchantment PRIMING = AbExplosionEnchantments.PRIMING_EXPANSION.get();
    static final Enchantment FIRE = AbExplosionEnchantments.FIRE_AFFECTION.get();
    static final Enchantment GLORY = AbExplosionEnchantments.GLORY_REENACTMENT.get();

    @BeforeEach
    void settings() {
        // Chance 1.0 makes priming certain, the mining-level rule makes the tier matter, and a
        // fuse of 80 matches the "tick 80" waits and the launched block's fuse.
        AbExplosionConfig.EXPLOSION_CHANCE.set(1.0D);
        AbExplosionConfig.ALL_BLOCKS_EXPLODE.set(true);
        AbExplosionConfig.TRIGGER_FLINT_AND_STEEL.set(true);
        AbExplosionConfig.REQUIRE_MINING_LEVEL.set(true);
        AbExplosionConfig.DROP_PRIMED_BLOCK.set(true);
        AbExplosionConfig.FUSE_TICKS.set(80);
    }

    /**
     * Reads the level from the player's main-hand item, which each "give main" replaces with a
     * fresh stack.
     */
    static int level(Enchantment enchantment) {
        return game.player.m_21205_().getEnchantmentLevel(enchantment);
    }

    @Test
    void enchantPutsEachEnchantmentOnlyOnItsItemsAndUpToItsMaximum() {
        // The maximum levels: Priming Expansion 4 and Fire Affection 5 on flint and steel, and
        // Glory Reenactment also fits it.
        run("give main minecraft:flint_and_steel", "enchant ab_explosion:priming_expansion 4", "enchant ab_explosion:fire_affection 5",
            "enchant ab_explosion:glory_reenactment 1");
        assertEquals(List.of(4, 5, 1), List.of(level(PRIMING), level(FIRE), level(GLORY)));
        // Levels above the maximum (5 and 6) are refused, so the freshly given stack keeps level
        // 0.
        run("give main minecraft:flint_and_steel", "enchant ab_explosion:priming_expansion 5", "enchant ab_explosion:fire_affection 6");
        assertEquals(List.of(0, 0), List.of(level(PRIMING), level(FIRE)));
        // A sword takes Glory Reenactment up to 5 but neither flint-and-steel enchantment.
        run("give main minecraft:iron_sword", "enchant ab_explosion:priming_expansion 1", "enchant ab_explosion:fire_affection 1",
            "enchant ab_explosion:glory_reenactment 5");
        assertEquals(List.of(0, 0, 5), List.of(level(PRIMING), level(FIRE), level(GLORY)));
        assertFalse(PRIMING.canApplyAtEnchantingTable(game.player.m_21205_()) || FIRE.canApplyAtEnchantingTable(game.player.m_21205_()));
    }

    @Test
    void primingExpansionRaisesFlintAndSteelsTierOneStepALevel() {
        List<Object> tiers = new ArrayList<>();
        // Expected tiers: level 0 wood, then one step per level (1 stone, 2 iron, 3 diamond), with
        // 4 and 5 both netherite.
        for (int lvl = 0; lvl <= 5; lvl++) {
            ItemStack flint = new ItemStack(Items.f_42409_);
            flint.enchant(PRIMING, lvl);
            tiers.add(PrimingMiningTier.getFlintAndSteelTier(flint));
        }
        assertEquals(List.of(Tiers.WOOD, Tiers.STONE, Tiers.IRON, Tiers.DIAMOND, Tiers.NETHERITE, Tiers.NETHERITE), tiers);

        // Obsidian needs diamond tier, and level 2 only gives iron, so nothing is primed.
        run("setblock 0 64 0 minecraft:obsidian", "give main minecraft:flint_and_steel", "enchant ab_explosion:priming_expansion 2", "use 0 64 0");
        assertEquals(0, primed().size());
        // Level 3 reaches diamond and primes the obsidian.
        run("setblock 0 65 0 minecraft:air", "give main minecraft:flint_and_steel", "enchant ab_explosion:priming_expansion 3", "use 0 64 0");
        assertEquals(Blocks.OBSIDIAN, primed().get(0).getBlockState().m_60734_());
    }

    @Test
    void vanillaTntLitWithPrimingExpansionExplodesStrongerAfterASave() {
        // With the flint-and-steel trigger off, the TNT is lit the vanilla way, so the power bonus
        // comes through TntBlockMixin.
        AbExplosionConfig.TRIGGER_FLINT_AND_STEEL.set(false);
        List<Float> powers = new ArrayList<>();
        // Records the radius of each explosion that starts, in order.
        MinecraftForge.EVENT_BUS.addListener((ExplosionEvent.Start event) -> powers.add(event.getExplosion().getRadius()));
        run("setblock 0 64 0 minecraft:tnt", "give main minecraft:flint_and_steel", "enchant ab_explosion:priming_expansion 2",
            "use 0 64 0", "save");
        PrimedTnt tnt = (PrimedTnt) game.level.getEntities().stream().filter(e -> e instanceof PrimedTnt && !e.m_213877_()).findFirst().orElseThrow();
        // Level 2 gives a bonus of 2 times 2, that is 4.0, still set after the save command.
        assertEquals(4.0F, ((PrimingExpansionTnt) tnt).abExplosion$getPrimingExpansionPowerBonus());
        run("tick 80");
        // Vanilla TNT's 4.0 plus the 4.0 bonus gives 8.0.
        assertEquals(List.of(8.0F), powers);

        // Lit from the off hand, as the host's use does when the main hand's use passes.
        ItemStack offHand = new ItemStack(Items.f_42409_);
        offHand.enchant(PRIMING, 1);
        run("setblock 0 64 0 minecraft:tnt", "give main minecraft:iron_sword");
        game.player.setItemInHand(InteractionHand.OFF_HAND, offHand);
        // The main hand holds a sword, so the bonus comes from the off-hand stack: level 1 gives
        // 2.0 and a power of 6.0.
        Blocks.f_50077_.use(game.level, new BlockPos(0, 64, 0), game.player, offHand);
        run("tick 80");
        assertEquals(List.of(8.0F, 6.0F), powers);
    }

    /**
     * A random source that always rolls the given value and returns 0 from nextInt, so durability
     * checks become exact threshold tests.
     */
    static RandomSource fixed(double value) {
        return new RandomSource() {
            public double m_188500_() {
                return value;
            }

            public float m_188501_() {
                return (float) value;
            }

            public int nextInt(int bound) {
                return 0;
            }
        };
    }

    @Test
    void fireAffectionSetsTheHitMobBurningAndSometimesSparesDurability() {
        Mob mob = EntityType.ZOMBIE.create(game.level);
        mob.m_6034_(0.5D, 64.0D, -38.5D);
        game.level.m_7967_(mob);
        run("give main minecraft:flint_and_steel", "enchant ab_explosion:fire_affection 2", "attack");
        // Level 2 burns for 6 seconds, 120 ticks, and the next assertion shows level 5 gives 9
        // seconds and level 0 none.
        assertEquals(6 * 20, mob.getRemainingFireTicks());
        assertEquals(List.of(0, 9), List.of(FireAffectionEffects.getBurnSeconds(0), FireAffectionEffects.getBurnSeconds(5)));

        ItemStack plain = new ItemStack(Items.f_42409_);
        ItemStack five = new ItemStack(Items.f_42409_);
        five.enchant(FIRE, 5);
        // Without the enchantment, not even a roll of 0.0 spares durability.
        assertFalse(FireAffectionEffects.preventsDurabilityDamage(plain, fixed(0.0D)));
        // At level 5 a roll of 0.74 spares it and 0.75 does not, so the threshold lies between the
        // two.
        assertTrue(FireAffectionEffects.preventsDurabilityDamage(five, fixed(0.74D)));
        assertFalse(FireAffectionEffects.preventsDurabilityDamage(five, fixed(0.75D)));

        run("give main minecraft:flint_and_steel", "enchant ab_explosion:fire_affection 5");
        // Forty uses at level 5, each on a fresh dirt block, each priming it.
        for (int i = 0; i < 40; i++) {
            run("setblock " + i + " 64 5 minecraft:dirt", "use " + i + " 64 5");
        }
        int damage = game.player.m_21205_().getDamageValue();
        // Damage strictly between 0 and 40 shows that some uses were spared and some were not.
        assertTrue(damage > 0 && damage < 40, "damage " + damage);
        assertEquals(40, primed().size());
    }

    @Test
    void gloryReenactmentLaunchesTheOffHandBlockAsAPrimedBlock() {
        // Level 2 Glory Reenactment on the main-hand sword and three stone in the off hand, then
        // one use of the held item.
        run("give main minecraft:iron_sword", "enchant ab_explosion:glory_reenactment 2", "give off minecraft:stone 3", "useitem");
        PrimedBlockEntity launched = primed().get(0);
        CompoundTag data = launched.saveWithoutId(new CompoundTag());
        // The launched block takes power 4.0 and the configured fuse of 80, with chain reaction
        // off.
        assertEquals(List.of(Blocks.STONE, 4.0F, 80, false), List.of(launched.getBlockState().m_60734_(), launched.getExplosionPower(),
            launched.m_32100_(), launched.isChainReactionEnabled()));
        // Level 2 saves a bonus damage of 6.0 times 2 times 0.35, that is 4.2.
        assertEquals(6.0F * 2 * 0.35F, data.m_128457_("BonusExplosionDamage"), 1.0E-5F);
        // One stone is spent (3 to 2), and the sword takes one point of damage.
        assertEquals(List.of(2, 1), List.of(game.player.m_21206_().m_41613_(), game.player.m_21205_().getDamageValue()));
    }

    @Test
    void gloryReenactmentNeedsABlockThatMayPrimeAndTheMainHandAndCostsNothingInCreative() {
        // A diamond is not a block and bedrock may not prime, so neither use launches anything.
        run("give main minecraft:iron_sword", "enchant ab_explosion:glory_reenactment 1", "give off minecraft:diamond", "useitem",
            "give off minecraft:bedrock", "useitem");
        AbExplosionConfig.ALL_BLOCKS_EXPLODE.set(false);
        // With ALL_BLOCKS_EXPLODE off, stone is not allowed to prime either.
        run("give off minecraft:stone", "useitem");
        AbExplosionConfig.ALL_BLOCKS_EXPLODE.set(true);
        // A right click reported for the off hand does not launch, since only the main hand's use
        // counts.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(game.player, InteractionHand.OFF_HAND));
        assertEquals(0, primed().size());
        run("creative on", "useitem");
        // In creative the stone is still there and the sword undamaged.
        assertEquals(List.of(1, 1, 0), List.of(primed().size(), game.player.m_21206_().m_41613_(), game.player.m_21205_().getDamageValue()));
        // Nothing was taken from the player, so no source drops are saved.
        assertFalse(primed().get(0).saveWithoutId(new CompoundTag()).contains("SourceDrops"));
    }

    @Test
    void enchantingTableOffersTheModsEnchantmentsByTheirCostWindows() {
        // Enchanting the flint and steel at cost 20 must give it at least one of the mod's
        // enchantments.
        run("give main minecraft:flint_and_steel", "table 20");
        assertTrue(level(PRIMING) + level(FIRE) + level(GLORY) > 0);
        // Each window spans 20 levels here, for example 11 to 31 at level 1 and 41 to 61 at level
        // 4.
        assertEquals(List.of(11, 31, 41, 61), List.of(PRIMING.m_6183_(1), PRIMING.m_6175_(1), PRIMING.m_6183_(4), PRIMING.m_6175_(4)));
        // Fire Affection's windows also span 20, rising from 5 at level 1 to 37 at level 5.
        assertEquals(List.of(5, 25, 37, 57), List.of(FIRE.m_6183_(1), FIRE.m_6175_(1), FIRE.m_6183_(5), FIRE.m_6175_(5)));
        // Glory Reenactment's windows span 25, rising from 10 at level 1 to 50 at level 5.
        assertEquals(List.of(10, 35, 50, 75), List.of(GLORY.m_6183_(1), GLORY.m_6175_(1), GLORY.m_6183_(5), GLORY.m_6175_(5)));
    }

    @Test
    void renderDrawsTheCarriedBlockSwellingAndFlashingAsTheFuseRunsOut() {
        // Fuse 4 is in an even 5-tick block (4 / 5 = 0), so it flashes, while fuse 7 (7 / 5 = 1)
        // does not.
        for (int fuse : new int[] {4, 7}) {
            PrimedBlockEntity entity = new PrimedBlockEntity(game.level, 0.5D, 64.0D, 0.5D, Blocks.DIRT.m_49966_(), null);
            entity.m_32085_(fuse);
            game.level.m_7967_(entity);
        }
        PrintStream out = System.out;
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        // Captures what the render command prints so the draw lines can be checked, and restores
        // the old stream afterwards.
        System.setOut(new PrintStream(drawn));
        run("render");
        System.setOut(out);
        String text = drawn.toString();
        // Traced at partial tick 0: fuse 4 leaves 5 ticks, swell 0.5 to the fourth is 0.0625, and
        // the scale is 1.019, so the offsets are -0.5 × 1.019 = -0.51 and 0.5 - 0.51 = -0.01. Fuse
        // 7 leaves 8 ticks, 0.2 to the fourth gives scale 1.000, and two "draw"s split the text
        // into three parts.
        assertTrue(text.contains("draw minecraft:dirt at offset -0.51 -0.01 -0.51 scale 1.019 flashing white\n")
            && text.contains("scale 1.000\n") && text.split("draw").length == 3, text);
    }
}
