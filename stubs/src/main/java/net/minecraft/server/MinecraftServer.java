// Stand-in for Minecraft 1.20.1 and Forge (not their code): the integrated server with its one world and tick loop.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private int tickCount;
    private float averageTickTime;

    public ServerLevel overworld() {
        return level;
    }

    /** One tick: level tick events around the world's tick; each tick moves the average a fifth of the way to its duration. */
    public void tickServer() {
        long start = System.nanoTime();
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        averageTickTime += ((System.nanoTime() - start) / 1_000_000.0F - averageTickTime) / 5.0F;
    }

    public float m_129903_() {
        return averageTickTime;
    }

    public int m_129921_() {
        return tickCount;
    }
}
