// Stand-in for Minecraft 1.20.1 (not its code): who dealt a hit, directly and in the end.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public record DamageSource(@Nullable Entity directEntity) {
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }
}
