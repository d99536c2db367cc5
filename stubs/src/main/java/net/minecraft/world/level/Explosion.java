// Stand-in for Minecraft 1.20.1 and Forge (not their code): an explosion, as vanilla computes it.
// Simplified: every entity in reach is fully exposed (no line-of-sight check), and there are no fluids.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    public enum BlockInteraction { KEEP, DESTROY }

    private final BlockInteraction f_46010_;
    private final RandomSource f_46011_ = RandomSource.create();
    private final Level f_46012_;
    private final double x;
    private final double y;
    private final double z;
    @Nullable
    private final Entity source;
    private final float f_46017_;
    private final DamageSource damageSource;
    private final ExplosionDamageCalculator f_46019_;
    private final ObjectArrayList<BlockPos> f_46020_ = new ObjectArrayList<>();
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    /**
     * No fire option exists here, unlike Minecraft's Explosion, which can also start fires.
     */
    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, BlockInteraction interaction) {
        f_46012_ = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        f_46017_ = radius;
        f_46010_ = interaction;
        damageSource = new DamageSource(source);
        f_46019_ = source == null ? new ExplosionDamageCalculator() : new EntityBasedExplosionDamageCalculator(source);
    }

    /** explode: rays from a 16x16x16 shell pick the blocks; entities in reach are hurt and pushed. */
    public void m_46061_() {
        f_46012_.m_220400_(source, GameEvent.EXPLODE, getPosition());
        Set<BlockPos> blocks = new HashSet<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) {
                        continue;
                    }
                    Vec3 step = new Vec3(i / 15.0D * 2.0D - 1.0D, j / 15.0D * 2.0D - 1.0D, k / 15.0D * 2.0D - 1.0D).m_82541_().m_82490_(0.3D);
                    float strength = f_46017_ * (0.7F + f_46012_.f_46441_.m_188501_() * 0.6F);
                    double rayX = x;
                    double rayY = y;
                    double rayZ = z;
                    for (; strength > 0.0F; strength -= 0.22500001F) {
                        BlockPos pos = BlockPos.m_274561_(rayX, rayY, rayZ);
                        if (!f_46012_.m_46739_(pos)) {
                            break;
                        }
                        BlockState state = f_46012_.m_8055_(pos);
                        FluidState fluid = f_46012_.m_6425_(pos);
                        strength -= f_46019_.m_6617_(this, f_46012_, pos, state, fluid).map(r -> (r + 0.3F) * 0.3F).orElse(0.0F);
                        if (strength > 0.0F && f_46019_.m_6714_(this, f_46012_, pos, state, strength)) {
                            blocks.add(pos);
                        }
                        rayX += step.f_82479_;
                        rayY += step.f_82480_;
                        rayZ += step.f_82481_;
                    }
                }
            }
        }
        f_46020_.addAll(blocks);

        float diameter = f_46017_ * 2.0F;
        List<Entity> entities = f_46012_.getEntities(source, getPosition(), diameter + 1.0D);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(f_46012_, this, entities));
        for (Entity entity : entities) {
            double distance = Math.sqrt(distanceSqr(entity.m_20182_())) / diameter;
            if (distance > 1.0D) {
                continue;
            }
            double eyeY = entity instanceof PrimedTnt ? entity.m_20186_() : entity.m_146892_().f_82480_;
            Vec3 away = new Vec3(entity.m_20185_() - x, eyeY - y, entity.m_20189_() - z);
            if (away.length() == 0.0D) {
                continue;
            }
            double impact = 1.0D - distance;
            entity.m_6469_(damageSource, (float) (int) ((impact * impact + impact) / 2.0D * 7.0D * diameter + 1.0D));
            // Blast protection does not weaken this push here, unlike Minecraft, which damps it
            // for living entities.
            Vec3 push = away.m_82541_().m_82490_(impact);
            entity.m_20256_(entity.getDeltaMovement().m_82549_(push));
            // Every hit player is recorded here, unlike Minecraft, which leaves out spectators and
            // flying creative players.
            if (entity instanceof Player player) {
                hitPlayers.put(player, push);
            }
        }
    }

    /** Blows the chosen blocks up (their loot drops), sends hit players their knockback; returns the blocks destroyed. */
    public int finalizeExplosion() {
        int destroyed = 0;
        if (f_46010_ == BlockInteraction.KEEP) {
            f_46020_.clear();
        }
        Util.m_214673_(f_46020_, f_46012_.f_46441_);
        for (BlockPos pos : f_46020_) {
            BlockState state = f_46012_.m_8055_(pos);
            if (!state.m_60795_() && f_46012_ instanceof ServerLevel level) {
                for (ItemStack drop : Block.m_49874_(state, level, pos, level.m_7702_(pos), source, ItemStack.f_41583_)) {
                    Block.m_49840_(level, pos, drop);
                }
                // Each chosen block, TNT included, is just replaced by air here; in Minecraft an
                // exploded TNT block is lit into a PrimedTnt instead.
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                destroyed++;
            }
        }
        // Hit players get their push added to their motion a second time here; Minecraft's
        // finalizeExplosion leaves motion alone, and the server sends the push to players in a
        // packet.
        hitPlayers.forEach((player, knockback) -> player.m_20256_(player.getDeltaMovement().m_82549_(knockback)));
        return destroyed;
    }

    private double distanceSqr(Vec3 pos) {
        double dx = pos.f_82479_ - x;
        double dy = pos.f_82480_ - y;
        double dz = pos.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float getRadius() {
        return f_46017_;
    }

    public Map<Player, Vec3> m_46078_() {
        return hitPlayers;
    }

    public List<BlockPos> m_46081_() {
        return f_46020_;
    }

    @Nullable
    public Entity m_253049_() {
        return source;
    }

    public Vec3 getPosition() {
        return new Vec3(x, y, z);
    }
}
