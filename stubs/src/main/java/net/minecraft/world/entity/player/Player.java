// Stand-in for Minecraft 1.20.1 (not its code): the player, with game mode, statistics and hunger.
package net.minecraft.world.entity.player;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final Map<Stat<?>, Integer> stats = new LinkedHashMap<>();
    public boolean creative;
    public float exhaustion;

    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public boolean m_7500_() {
        return creative;
    }

    /**
     * Always true here; the real check refuses players without build rights, as in adventure mode.
     */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) {
        return true;
    }

    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public void m_36399_(float amount) {
        exhaustion += amount;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }
}
