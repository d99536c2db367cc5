/*
 * Tests a primed block's blast: which caught blocks it primes as children, which it destroys, and
 * what it does to nearby entities. It builds blocks around 0 64 0 and detonates a source entity
 * there at once. settings() fixes the chain rules, limits, dense-ray rule and effect switches, and
 * each test flips the options it studies between detonations. Children still alive stay in
 * primed() across later detonations in the same test, so some counts include earlier ones. The
 * low-TPS test runs in a separate server whose tick time and tick it sets by hand.
 */
package div.ab_explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExplosionTest extends GameHarness {
    @BeforeEach
    void settings() {
        AbExplosionConfig.CHAIN_SAME_BLOCK.set(true);
        AbExplosionConfig.CHAIN_DIFFERENT_BLOCKS.set(false);
        AbExplosionConfig.RESPECT_EXPLOSION_RESISTANCE.set(true);
        AbExplosionConfig.RESPECT_DISTANCE_FALLOFF.set(true);
        AbExplosionConfig.MAX_CHAIN_GENERATION.set(4);
        AbExplosionConfig.MAX_CHILDREN_PER_EXPLOSION.set(4);
        AbExplosionConfig.PAUSE_CHAIN_BELOW_TPS.set(false);
        AbExplosionConfig.EXPLOSION_CHANCE.set(1.0D);
        AbExplosionConfig.DENSE_RAY_BLOCK_DESTRUCTION.set(true);
        AbExplosionConfig.DENSE_RAY_MINIMUM_POWER.set(15.0D);
        AbExplosionConfig.DAMAGE_ENTITIES.set(true);
        AbExplosionConfig.KNOCKBACK_ENTITIES.set(true);
        AbExplosionConfig.REMOVE_ITEMS.set(false);
        AbExplosionConfig.SCATTER_PRIMED_ENTITIES.set(false);
        fixedPower(3.0D);
    }

    /** A cube of the block around 0 64 0, with the source's own place left empty. */
    static void fill(Block block, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    // (x | y | z) is 0 only when all three are 0, so only the centre is left as
                    // air.
                    game.level.m_7731_(new BlockPos(x, 64 + y, z), (x | y | z) == 0 ? Blocks.f_50016_.m_49966_() : block.m_49966_(), 2);
                }
            }
        }
    }

    static PrimedBlockEntity detonate(Block block, float power, int generation) {
        // The source sits at the centre of the block at 0 64 0 with an empty drop list; its fuse
        // of 80 never runs because it detonates at once.
        PrimedBlockEntity source = new PrimedBlockEntity(game.level, 0.5D, 64.0D, 0.5D, block.m_49966_(), game.player, 80, power, List.of());
        // Set before detonating, because children take the source's generation plus one.
        source.setChainGeneration(generation);
        source.detonateImmediately();
        return source;
    }

    static long count(Block block) {
        return game.level.getBlocks().values().stream().filter(state -> state.m_60713_(block)).count();
    }

    @Test
    void blastPrimesCaughtBlocksAsTheNextGenerationUpToTheChildLimit() {
        // A radius-2 cube holds 124 stones, far more than the child limit.
        fill(Blocks.STONE, 2);
        detonate(Blocks.STONE, 4.0F, 1);
        // Only 4 children despite 124 caught stones: MAX_CHILDREN_PER_EXPLOSION caps them.
        assertEquals(4, primed().size());
        primed().forEach(child -> assertEquals(List.of(Blocks.STONE, 2), List.of(child.getBlockState().m_60734_(), child.getChainGeneration())));
    }

    @Test
    void chainingStopsAtTheGenerationCapOrAChildLimitOfZero() {
        fill(Blocks.STONE, 2);
        // Generation 4 already equals the cap of 4, so no children.
        detonate(Blocks.STONE, 4.0F, 4);
        AbExplosionConfig.MAX_CHILDREN_PER_EXPLOSION.set(0);
        fill(Blocks.STONE, 2);
        // With the child limit at 0, even generation 0 primes nothing, so both blasts together
        // leave none.
        detonate(Blocks.STONE, 4.0F, 0);
        assertEquals(0, primed().size());
    }

    @Test
    void blockKindSwitchesDecideWhatIsPrimedAndWhatIsDestroyed() {
        fill(Blocks.DIRT, 1);
        detonate(Blocks.STONE, 4.0F, 0);
        // Same-block chaining only: the dirt around a stone source is not primed but is all
        // destroyed.
        assertEquals(List.of(0, 0L), List.of(primed().size(), count(Blocks.DIRT)));
        AbExplosionConfig.CHAIN_SAME_BLOCK.set(false);
        AbExplosionConfig.CHAIN_DIFFERENT_BLOCKS.set(true);
        fill(Blocks.DIRT, 1);
        detonate(Blocks.STONE, 4.0F, 0);
        assertEquals(Blocks.DIRT, primed().get(0).getBlockState().m_60734_());
    }

    @Test
    void candidatesComeFromTheBlastWithBothRulesAndFromTracedRaysWithoutOne() {
        AbExplosionConfig.CHAIN_DIFFERENT_BLOCKS.set(true);
        // Obsidian right beside the source: its resistance keeps it out of the blast's list while
        // resistance is respected.
        game.level.m_7731_(new BlockPos(1, 64, 0), Blocks.OBSIDIAN.m_49966_(), 2);
        detonate(Blocks.STONE, 4.0F, 0);
        assertEquals(0, primed().size());
        AbExplosionConfig.RESPECT_EXPLOSION_RESISTANCE.set(false);
        detonate(Blocks.STONE, 4.0F, 0);
        assertEquals(Blocks.OBSIDIAN, primed().get(0).getBlockState().m_60734_());

        // Without falloff a traced ray keeps its strength up to twice the power.
        AbExplosionConfig.RESPECT_EXPLOSION_RESISTANCE.set(true);
        // A 3 by 3 dirt wall at x = 8, about 7.5 blocks from the source.
        for (int y = 63; y <= 65; y++) {
            for (int z = -1; z <= 1; z++) {
                game.level.m_7731_(new BlockPos(8, y, z), Blocks.DIRT.m_49966_(), 2);
            }
        }
        detonate(Blocks.STONE, 4.0F, 0);
        // The one primed block is the earlier obsidian child, so with falloff no ray reached the
        // dirt.
        assertEquals(1, primed().size());
        AbExplosionConfig.RESPECT_DISTANCE_FALLOFF.set(false);
        detonate(Blocks.STONE, 4.0F, 0);
        // Without falloff, rays reach up to 8 blocks, twice the power of 4, and prime dirt in the
        // wall.
        assertTrue(primed().size() > 1);

        // With both rules the blast's own list stands, even when one dense ray cut it to a few blocks.
        AbExplosionConfig.RESPECT_DISTANCE_FALLOFF.set(true);
        // Room for up to 100 children, and blasts of power 4 use one dense ray, so any cap here
        // comes from the blast's list.
        AbExplosionConfig.MAX_CHILDREN_PER_EXPLOSION.set(100);
        AbExplosionConfig.DENSE_RAY_MINIMUM_POWER.set(4.0D);
        AbExplosionConfig.MAXIMUM_DESTRUCTION_RAYS.set(1);
        // Earlier children are still alive, so only the difference counts.
        int before = primed().size();
        fill(Blocks.STONE, 2);
        detonate(Blocks.STONE, 4.0F, 0);
        int children = primed().size() - before;
        assertTrue(children > 0 && children <= 4, "children " + children);
    }

    /**
     * Its two overrides return the fields the test sets; children() treats them as the tick time
     * in ms and the tick counter.
     */
    static final class SlowServer extends MinecraftServer {
        float tickTime;
        int tick;

        @Override
        public float m_129903_() {
            return tickTime;
        }

        @Override
        public int m_129921_() {
            return tick;
        }
    }

    /** The children of one primed stone's blast beside one stone, in the slow server's world at that tick time and tick. */
    static int children(SlowServer server, float tickTime, int tick) {
        server.tickTime = tickTime;
        server.tick = tick;
        ServerLevel level = server.overworld();
        // Removes every entity first, so the count covers only this blast's children.
        level.getEntities().forEach(Entity::m_146870_);
        level.m_7731_(new BlockPos(1, 64, 0), Blocks.STONE.m_49966_(), 2);
        // The only stone neighbour is at 1 64 0, so the result is 0 or 1.
        new PrimedBlockEntity(level, 0.5D, 64.0D, 0.5D, Blocks.STONE.m_49966_(), null, 80, 4.0F, List.of()).detonateImmediately();
        return (int) level.getEntities().stream().filter(entity -> entity instanceof PrimedBlockEntity && !entity.m_213877_()).count();
    }

    @Test
    void lowTpsPausesChainingUntilItRecoversAfterTheCooldown() {
        AbExplosionConfig.PAUSE_CHAIN_BELOW_TPS.set(true);
        AbExplosionConfig.LOW_TPS_COOLDOWN_TICKS.set(100);
        // Ticks 0 and 99 stay paused within the 100-tick cooldown, and tick 100 too because 18.2
        // TPS is under 18.5. Tick 199 still pauses and 200 resumes, so the cooldown counts again
        // from tick 100.
        SlowServer server = new SlowServer();
        // Pause below 17 TPS, resume at 18.5: 100 ms a tick is 10 TPS, 55 ms 18.2 and 50 ms 20.
        assertEquals(List.of(0, 0, 0, 0, 1), List.of(children(server, 100.0F, 0), children(server, 50.0F, 99),
            children(server, 55.0F, 100), children(server, 50.0F, 199), children(server, 50.0F, 200)));

        // Switching the option off forgets a pause.
        assertEquals(0, children(server, 100.0F, 200));
        // Turning the option off lets the blast at 10 TPS chain.
        AbExplosionConfig.PAUSE_CHAIN_BELOW_TPS.set(false);
        assertEquals(1, children(server, 100.0F, 200));
        AbExplosionConfig.PAUSE_CHAIN_BELOW_TPS.set(true);
        // Back on at 20 TPS and the same tick 200, it chains, so the pause from the first call at
        // tick 200 was dropped.
        assertEquals(1, children(server, 50.0F, 200));

        // A resume threshold below the pause one is raised to it: 12.5 TPS does not resume.
        AbExplosionConfig.RESUME_ABOVE_TPS.set(10.0D);
        // Resume at 10 is raised to the pause level of 17, so 80 ms (12.5 TPS) stays paused even
        // 200 ticks later.
        assertEquals(List.of(0, 0), List.of(children(server, 100.0F, 300), children(server, 80.0F, 400)));
    }

    @Test
    void denseRaysReplaceTheBlockListAtOrAboveTheirMinimumPower() {
        AbExplosionConfig.CHAIN_SAME_BLOCK.set(false);
        AbExplosionConfig.MAXIMUM_DESTRUCTION_RAYS.set(1);
        // A radius-3 cube is 343 blocks less the air centre, 342 dirt, so the crater size is 342
        // minus the dirt left.
        fill(Blocks.DIRT, 3);
        // Minimum dense-ray power 15 is above 4, so the blast's own block list is used; with both
        // chain rules off nothing is primed and every caught block is destroyed.
        detonate(Blocks.STONE, 4.0F, 0);
        long vanillaCrater = 342 - count(Blocks.DIRT);
        AbExplosionConfig.DENSE_RAY_MINIMUM_POWER.set(4.0D);
        fill(Blocks.DIRT, 3);
        detonate(Blocks.STONE, 4.0F, 0);
        long oneRayCrater = 342 - count(Blocks.DIRT);
        // One dense ray at power 4 removes at most 4 blocks, against more than 50 from the blast's
        // own list.
        assertTrue(oneRayCrater > 0 && oneRayCrater <= 4 && vanillaCrater > 50, oneRayCrater + " " + vanillaCrater);
    }

    static <T extends Entity> T spawn(T entity, double x) {
        entity.m_6034_(x, 64.0D, 0.5D);
        game.level.m_7967_(entity);
        return entity;
    }

    @Test
    void effectSwitchesGateDamageItemsKnockbackAndScatterOfThePrimedBlocksBlastOnly() {
        // The mob is 6 blocks along x, the item 1 block east, the other primed block 2 west, and
        // the player 3 south.
        LivingEntity mob = spawn(EntityType.ZOMBIE.create(game.level), 6.5D);
        ItemEntity item = spawn(new ItemEntity(game.level, 0, 0, 0, new ItemStack(Items.COBBLESTONE)), 1.5D);
        PrimedBlockEntity other = spawn(new PrimedBlockEntity(game.level, 0, 0, 0, Blocks.DIRT.m_49966_(), null), -1.5D);
        game.player.m_6034_(0.5D, 64.0D, 3.5D);
        // Each switch is flipped against the one beside it: items and primed blocks follow their own.
        AbExplosionConfig.DAMAGE_ENTITIES.set(false);
        AbExplosionConfig.KNOCKBACK_ENTITIES.set(false);
        AbExplosionConfig.REMOVE_ITEMS.set(true);
        AbExplosionConfig.SCATTER_PRIMED_ENTITIES.set(true);
        detonate(Blocks.STONE, 4.0F, 0);
        // Health stays 20 and nothing moves with damage and knockback off.
        assertEquals(List.of(20.0F, Vec3.ZERO, Vec3.ZERO), List.of(mob.getHealth(), mob.getDeltaMovement(), game.player.getDeltaMovement()));
        assertTrue(item.m_213877_());
        // Scatter on pushes the other primed block away from the source, towards negative x.
        assertTrue(other.getDeltaMovement().f_82479_ < -0.1D);

        ItemEntity kept = spawn(new ItemEntity(game.level, 0, 0, 0, new ItemStack(Items.COBBLESTONE)), 1.5D);
        other.m_20256_(Vec3.ZERO);
        AbExplosionConfig.DAMAGE_ENTITIES.set(true);
        AbExplosionConfig.KNOCKBACK_ENTITIES.set(true);
        AbExplosionConfig.REMOVE_ITEMS.set(false);
        AbExplosionConfig.SCATTER_PRIMED_ENTITIES.set(false);
        detonate(Blocks.STONE, 4.0F, 0);
        // With damage on, the same blast takes 9 health: 20 to 11.
        assertEquals(11.0F, mob.getHealth());
        assertNotEquals(Vec3.ZERO, mob.getDeltaMovement());
        assertTrue(game.player.getDeltaMovement().f_82481_ > 0.0D);
        assertFalse(kept.m_213877_());
        // Scatter off leaves the primed block still, even with knockback on.
        assertEquals(Vec3.ZERO, other.getDeltaMovement());

        // The Glory bonus adds to a managed blast's damage; vanilla TNT ignores the switches.
        PrimedBlockEntity bonus = new PrimedBlockEntity(game.level, 0.5D, 64.0D, 0.5D, Blocks.STONE.m_49966_(), null, 80, 4.0F, List.of());
        bonus.setBonusExplosionDamage(4.9F);
        bonus.detonateImmediately();
        // The bonus adds 4.9 × 8 / 56 = 0.7 to the 9, leaving 1.3 health.
        assertEquals(11.0F - 9.0F - 4.9F * 8.0F / 56.0F, mob.getHealth(), 1.0E-4F);
        AbExplosionConfig.DAMAGE_ENTITIES.set(false);
        PrimedTnt tnt = spawn(new PrimedTnt(game.level, 0, 0, 0, null), 0.5D);
        // Vanilla TNT with a fuse of 1 explodes on the next tick and kills the mob, even though
        // DAMAGE_ENTITIES is off.
        tnt.m_32085_(1);
        run("tick");
        assertTrue(mob.m_213877_());
    }
}
