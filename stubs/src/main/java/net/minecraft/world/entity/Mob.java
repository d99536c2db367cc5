// Stand-in for Minecraft 1.20.1 (not its code): a mob (a zombie in the stand-in) that stands still.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
