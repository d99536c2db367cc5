// Stand-in for Minecraft 1.20.1 (not its code): an entity with position, motion, fire, synced data and saving.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    protected boolean onGround;
    private int remainingFireTicks;
    public float yRot;
    public float xRot;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Only records the previous position; the real tick also counts fire down, so
     * remainingFireTicks never falls here.
     */
    public void tick() {
        f_19854_ = position.f_82479_;
        f_19855_ = position.f_82480_;
        f_19856_ = position.f_82481_;
    }

    /** Falls, lands on the first block below and slows, as thrown and dropped things do. */
    protected void moveWithGravity() {
        Vec3 motion = deltaMovement.m_82520_(0.0D, -0.04D, 0.0D);
        Vec3 next = position.m_82549_(motion);
        onGround = motion.f_82480_ < 0.0D && !level.m_8055_(BlockPos.m_274561_(next.f_82479_, next.f_82480_, next.f_82481_)).m_60795_();
        if (onGround) {
            next = new Vec3(next.f_82479_, Math.floor(next.f_82480_) + 1.0D, next.f_82481_);
            motion = new Vec3(motion.f_82479_ * 0.7D, 0.0D, motion.f_82481_ * 0.7D);
        }
        m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        deltaMovement = motion.m_82490_(0.98D);
        if (next.f_82480_ < -128.0D) {
            m_146870_();
        }
    }

    public Level m_9236_() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public double m_20227_(double scale) {
        return position.f_82480_ + type.height * scale;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    public float getEyeHeight() {
        return type.height * 0.85F;
    }

    public Vec3 m_146892_() {
        return position.m_82520_(0.0D, getEyeHeight(), 0.0D);
    }

    /** getLookAngle from the pitch (xRot) and yaw (yRot) in degrees; yaw 0 looks south (+z). */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    /**
     * Fire protection is not applied here, while the real method shortens a living entity's burn
     * by its armour's fire protection.
     */
    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public void m_146870_() {
        removed = true;
    }

    public boolean m_213877_() {
        return removed;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // The real saveWithoutId leaves the id to its callers and stores position and motion as
        // Pos and Motion lists and Fire as a short; this one writes the id, plain doubles and an
        // int.
        tag.putString("id", type.toString());
        tag.putDouble("X", m_20185_());
        tag.putDouble("Y", m_20186_());
        tag.putDouble("Z", m_20189_());
        tag.putDouble("MotionX", deltaMovement.f_82479_);
        tag.putDouble("MotionY", deltaMovement.f_82480_);
        tag.putDouble("MotionZ", deltaMovement.f_82481_);
        tag.m_128405_("Fire", remainingFireTicks);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_6034_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        m_20334_(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        remainingFireTicks = tag.m_128451_("Fire");
        m_7378_(tag);
    }
}
