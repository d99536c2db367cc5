// Stand-in for Minecraft 1.20.1 (not its code): the server's world; it ticks scheduled blocks and entities.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, Long> scheduledTicks = new HashMap<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    /**
     * A second call for the same position moves its time here, while the real game keeps a tick
     * already scheduled for that block.
     */
    public void scheduleTick(BlockPos pos, int delay) {
        scheduledTicks.put(pos, (long) server.m_129921_() + delay);
    }

    public void tick() {
        long now = server.m_129921_();
        for (Map.Entry<BlockPos, Long> entry : Map.copyOf(scheduledTicks).entrySet()) {
            if (entry.getValue() <= now) {
                scheduledTicks.remove(entry.getKey());
                BlockState state = m_8055_(entry.getKey());
                // Only fire runs its scheduled tick here, while the real level ticks whatever
                // block was scheduled.
                if (state.m_60734_() instanceof FireBlock fire) {
                    fire.m_213897_(state, this, entry.getKey(), f_46441_);
                }
            }
        }
        for (Entity entity : getEntities()) {
            if (!entity.m_213877_()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::m_213877_);
    }

    /** Saves every entity but the players and loads it back, as leaving and reopening the world does. */
    public void saveAndReload() {
        for (Entity entity : getEntities()) {
            if (!(entity instanceof Player)) {
                CompoundTag tag = entity.saveWithoutId(new CompoundTag());
                Entity loaded = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(tag.getString("id"))).create(this);
                loaded.load(tag);
                entities.set(entities.indexOf(entity), loaded);
            }
        }
    }
}
