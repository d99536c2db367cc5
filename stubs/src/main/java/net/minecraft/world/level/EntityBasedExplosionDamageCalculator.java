// Stand-in for Minecraft 1.20.1 (not its code): an exploding entity's calculator; the stand-in's entities resist as blocks do.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class EntityBasedExplosionDamageCalculator extends ExplosionDamageCalculator {
    public EntityBasedExplosionDamageCalculator(Entity source) {
    }
}
