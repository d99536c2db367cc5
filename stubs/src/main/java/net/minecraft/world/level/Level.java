// Stand-in for Minecraft 1.20.1 and Forge (not their code): a world of blocks by position (air elsewhere),
// block entities and entities, y from -64 to 319. There are no chunks to load: every position in bounds is loaded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level {
    /**
     * Minecraft's BLOCK and MOB interactions are left out of this stub.
     */
    public enum ExplosionInteraction { NONE, TNT }

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();

    protected Level(boolean isClientSide) {
        f_46443_ = isClientSide;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** setBlock: flag 1 notifies the neighbours (Forge posts NeighborNotifyEvent for all six sides). */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (!m_46739_(pos) || old == state) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        blockEntities.remove(pos);
        if (state.m_60734_().hasBlockEntity) {
            blockEntities.put(pos, new BlockEntity(pos, state));
        }
        state.m_60734_().onPlace(state, this, pos);
        // Only bit 1 is read here; Minecraft's other bits, such as 2 for sending the change to
        // clients, have no effect.
        if ((flags & 1) != 0) {
            MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, state, EnumSet.allOf(Direction.class), false));
        }
        return true;
    }

    /** mayInteract: the stand-in has no spawn protection. */
    public boolean m_7966_(Player player, BlockPos pos) {
        return true;
    }

    public boolean m_46739_(BlockPos pos) {
        // Here an x or z of -30,000,000 is out of bounds, while Minecraft allows -30,000,000 up to
        // 29,999,999.
        return pos.m_123342_() >= -64 && pos.m_123342_() < 320
            && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    public boolean m_46749_(BlockPos pos) {
        return m_46739_(pos);
    }

    /** hasNeighborSignal: the stand-in's only power source is the redstone block. */
    public boolean m_276867_(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (m_8055_(pos.m_121945_(direction)).m_60713_(Blocks.REDSTONE_BLOCK)) {
                return true;
            }
        }
        return false;
    }

    public FluidState m_6425_(BlockPos pos) {
        // No position holds a fluid here, unlike Minecraft, where water and lava carry one.
        return FluidState.EMPTY;
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_46747_(BlockPos pos) {
        blockEntities.remove(pos);
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /** Entities other than the one excepted, not removed, within a cube of the given half size. */
    public List<Entity> getEntities(@Nullable Entity except, Vec3 center, double reach) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            Vec3 pos = entity.m_20182_();
            // Only each entity's position is tested here, unlike Minecraft, which takes entities
            // whose bounding box touches the box.
            if (entity != except && !entity.m_213877_() && Math.abs(pos.f_82479_ - center.f_82479_) <= reach
                && Math.abs(pos.f_82480_ - center.f_82480_) <= reach && Math.abs(pos.f_82481_ - center.f_82481_) <= reach) {
                found.add(entity);
            }
        }
        return found;
    }

    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }

    /** playSound: the stand-in is silent. */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** gameEvent: nothing in the stand-in listens. */
    public void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
    }

    public void m_220400_(@Nullable Entity entity, GameEvent event, Vec3 pos) {
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    /** holderLookup: only the block registry is looked up in the stand-in. */
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> m_246945_(ResourceKey<T> registry) {
        return id -> Optional.ofNullable((T) ForgeRegistries.BLOCKS.getValue(id));
    }

    /** explode: NONE keeps the blocks; the other interactions destroy them. */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, power,
            interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) {
            return explosion;
        }
        explosion.m_46061_();
        // The printed line has no counterpart in Minecraft, whose finalizeExplosion returns
        // nothing.
        System.out.printf(java.util.Locale.ROOT, "explosion at %.2f %.2f %.2f power %.2f destroyed %d blocks%n",
            x, y, z, power, explosion.finalizeExplosion());
        return explosion;
    }
}
