// Stand-in for Minecraft 1.20.1 (not its code): lit TNT that falls, counts its fuse down and explodes.
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private static final EntityDataAccessor<Integer> DATA_FUSE_ID = SynchedEntityData.m_135353_(PrimedTnt.class, EntityDataSerializers.INT);
    @Nullable
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.TNT, level);
        m_6034_(x, y, z);
        double angle = level.f_46441_.m_188500_() * 2.0D * Math.PI;
        m_20334_(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        m_32085_(80);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        this.owner = owner;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_FUSE_ID, 80);
    }

    @Override
    public void tick() {
        super.tick();
        // Lands without bouncing; the real TNT reverses and halves its fall speed on the ground.
        moveWithGravity();
        int fuse = m_32100_() - 1;
        m_32085_(fuse);
        if (fuse <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_) {
                m_32103_();
            }
        }
    }

    protected void m_32103_() {
        m_9236_().m_254849_(this, m_20185_(), m_20227_(0.0625D), m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Fuse is an int here, while the real TNT saves it as a short.
        tag.m_128405_("Fuse", m_32100_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        m_32085_(tag.m_128451_("Fuse"));
    }

    @Nullable
    public LivingEntity m_19749_() {
        return owner;
    }

    public void m_32085_(int fuse) {
        f_19804_.m_135381_(DATA_FUSE_ID, fuse);
    }

    public int m_32100_() {
        return f_19804_.m_135370_(DATA_FUSE_ID);
    }
}
