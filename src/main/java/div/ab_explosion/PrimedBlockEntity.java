/*
 * A primed-TNT subclass that carries an arbitrary block state, explosion power, chain-reaction
 * settings, bonus explosion damage and a list of items to drop when it goes off. The block state
 * lives in synchronised entity data, so the client sees it, while the other fields are server-side
 * and saved to and loaded from NBT under their own keys. When it explodes, the entity uses its own
 * power and the destroy-blocks option, then hands out its stored drops once. An explicit owner,
 * when set, takes precedence over the inherited one.
 */
package div.ab_explosion;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PrimedBlockEntity extends PrimedTnt {
    private static final String BLOCK_STATE_TAG = "BlockState";
    private static final String EXPLOSION_POWER_TAG = "ExplosionPower";
    private static final String SOURCE_DROPS_TAG = "SourceDrops";
    private static final String CHAIN_GENERATION_TAG = "ChainGeneration";
    private static final String CHAIN_REACTION_ENABLED_TAG = "ChainReactionEnabled";
    private static final String BONUS_EXPLOSION_DAMAGE_TAG = "BonusExplosionDamage";
    private static final EntityDataAccessor<BlockState> DATA_BLOCK_STATE =
            SynchedEntityData.m_135353_(PrimedBlockEntity.class, EntityDataSerializers.f_135034_);

    /**
     * Holds the owner passed at construction. This field is not written to NBT.
     */
    @Nullable
    private LivingEntity blockOwner;
    private float explosionPower = 4.0F;
    private int chainGeneration;
    private boolean chainReactionEnabled = true;
    private float bonusExplosionDamage;
    /**
     * Holds only non-empty stacks. It is emptied when the entity explodes, so the items drop once.
     */
    private List<ItemStack> sourceDrops = new ArrayList<>();

    public PrimedBlockEntity(EntityType<? extends PrimedBlockEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Convenience form with an 80-tick fuse, power 4 and no drops.
     */
    public PrimedBlockEntity(Level level, double x, double y, double z, BlockState blockState, @Nullable LivingEntity owner) {
        this(level, x, y, z, blockState, owner, 80, 4.0F, List.of());
    }

    public PrimedBlockEntity(
            Level level,
            double x,
            double y,
            double z,
            BlockState blockState,
            @Nullable LivingEntity owner,
            int fuseTicks,
            float explosionPower,
            List<ItemStack> sourceDrops) {
        this(AbExplosionEntities.PRIMED_BLOCK.get(), level);
        this.m_6034_(x, y, z);
        // A random angle gives a small sideways push of 0.02 in a random direction, with 0.2
        // upward.
        double angle = level.f_46441_.m_188500_() * 2.0D * Math.PI;
        this.m_20334_(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.m_32085_(fuseTicks);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.blockOwner = owner;
        this.setBlockState(blockState);
        this.explosionPower = explosionPower;
        this.setSourceDrops(sourceDrops);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers a default block state that is in place before any setter runs; the full
        // constructor replaces it straight away.
        this.f_19804_.m_135372_(DATA_BLOCK_STATE, Blocks.f_50077_.m_49966_());
    }

    public BlockState getBlockState() {
        return this.f_19804_.m_135370_(DATA_BLOCK_STATE);
    }

    public void setBlockState(BlockState blockState) {
        this.f_19804_.m_135381_(DATA_BLOCK_STATE, blockState);
    }

    public float getExplosionPower() {
        return this.explosionPower;
    }

    public int getChainGeneration() {
        return this.chainGeneration;
    }

    public void setChainGeneration(int chainGeneration) {
        // Negative generations are stored as 0.
        this.chainGeneration = Math.max(0, chainGeneration);
    }

    public boolean isChainReactionEnabled() {
        return this.chainReactionEnabled;
    }

    public void setChainReactionEnabled(boolean chainReactionEnabled) {
        this.chainReactionEnabled = chainReactionEnabled;
    }

    public void setBonusExplosionDamage(float bonusExplosionDamage) {
        // NaN, infinite and negative inputs are all stored as 0, so adjustExplosionDamage never
        // adds a bad value.
        this.bonusExplosionDamage = Float.isFinite(bonusExplosionDamage) ? Math.max(0.0F, bonusExplosionDamage) : 0.0F;
    }

    /**
     * Adds the bonus scaled by how close the victim was, measured by the vanilla damage. The ratio
     * (damage − 1) / (14 × power) is clamped to 0..1. For example, at power 4, a vanilla hit of 29
     * gives 28 / 56 = 0.5, and a bonus of 4.9 makes 31.45. With no bonus or no power, the vanilla
     * value is returned unchanged.
     */
    public float adjustExplosionDamage(float vanillaDamage) {
        if (!(this.bonusExplosionDamage > 0.0F && this.explosionPower > 0.0F)) {
            return vanillaDamage;
        }
        float attenuation = Math.max(0.0F, Math.min(1.0F, (vanillaDamage - 1.0F) / (14.0F * this.explosionPower)));
        return vanillaDamage + this.bonusExplosionDamage * attenuation;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Fuse", this.m_32100_());
        tag.m_128365_(BLOCK_STATE_TAG, NbtUtils.m_129202_(this.getBlockState()));
        tag.m_128350_(EXPLOSION_POWER_TAG, this.explosionPower);
        tag.m_128405_(CHAIN_GENERATION_TAG, this.chainGeneration);
        tag.m_128379_(CHAIN_REACTION_ENABLED_TAG, this.chainReactionEnabled);
        tag.m_128350_(BONUS_EXPLOSION_DAMAGE_TAG, this.bonusExplosionDamage);
        // The drops key is written only when there are drops, and empty stacks are skipped.
        if (!this.sourceDrops.isEmpty()) {
            ListTag dropsTag = new ListTag();
            for (ItemStack stack : this.sourceDrops) {
                if (!stack.m_41619_()) {
                    dropsTag.add(stack.m_41739_(new CompoundTag()));
                }
            }
            tag.m_128365_(SOURCE_DROPS_TAG, dropsTag);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Tag type ids: 99 any numeric, 10 compound, 9 list, 1 byte.
        if (tag.m_128425_("Fuse", 99)) {
            this.m_32085_(tag.m_128451_("Fuse"));
        }
        if (tag.m_128425_(BLOCK_STATE_TAG, 10)) {
            // The block state is read using the level's block registry lookup.
            this.setBlockState(NbtUtils.m_247651_(this.m_9236_().m_246945_(Registries.f_256747_), tag.m_128469_(BLOCK_STATE_TAG)));
        }
        if (tag.m_128425_(EXPLOSION_POWER_TAG, 99)) {
            this.explosionPower = tag.m_128457_(EXPLOSION_POWER_TAG);
        }
        if (tag.m_128425_(CHAIN_GENERATION_TAG, 99)) {
            this.setChainGeneration(tag.m_128451_(CHAIN_GENERATION_TAG));
        }
        if (tag.m_128425_(CHAIN_REACTION_ENABLED_TAG, 1)) {
            this.setChainReactionEnabled(tag.m_128471_(CHAIN_REACTION_ENABLED_TAG));
        }
        if (tag.m_128425_(BONUS_EXPLOSION_DAMAGE_TAG, 99)) {
            this.setBonusExplosionDamage(tag.m_128457_(BONUS_EXPLOSION_DAMAGE_TAG));
        }
        // Cleared first, so loading again replaces the drop list instead of adding to it.
        this.sourceDrops.clear();
        if (tag.m_128425_(SOURCE_DROPS_TAG, 9)) {
            ListTag dropsTag = tag.m_128437_(SOURCE_DROPS_TAG, 10);
            for (int i = 0; i < dropsTag.size(); i++) {
                ItemStack stack = ItemStack.m_41712_(dropsTag.m_128728_(i));
                if (!stack.m_41619_()) {
                    this.sourceDrops.add(stack);
                }
            }
        }
    }

    @Override
    protected void m_32103_() {
        // With block destruction off, the explosion still happens but breaks no blocks.
        Level.ExplosionInteraction interaction = AbExplosionConfig.DESTROY_BLOCKS.get()
                ? Level.ExplosionInteraction.TNT
                : Level.ExplosionInteraction.NONE;
        // Explodes at the entity's x and z, with y taken at 0.0625 of its height, using the stored
        // power instead of the inherited default.
        this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20227_(0.0625D), this.m_20189_(), this.explosionPower, interaction);
        this.releaseSourceDrops();
    }

    /**
     * The entity is discarded on both sides, but only the server explodes it.
     */
    public void detonateImmediately() {
        this.m_146870_();
        if (!this.m_9236_().f_46443_) {
            this.m_32103_();
        }
    }

    @Override
    @Nullable
    public LivingEntity m_19749_() {
        // Falls back to the inherited owner when no owner was given to the constructor, as with
        // the entity-type constructor.
        return this.blockOwner != null ? this.blockOwner : super.m_19749_();
    }

    private void setSourceDrops(List<ItemStack> drops) {
        // Copies each non-empty stack, so later changes to the caller's stacks do not reach the
        // stored drops.
        this.sourceDrops = new ArrayList<>(drops.size());
        for (ItemStack stack : drops) {
            if (!stack.m_41619_()) {
                this.sourceDrops.add(stack.m_41777_());
            }
        }
    }

    private void releaseSourceDrops() {
        if (this.sourceDrops.isEmpty()) {
            return;
        }

        // The field is swapped for a new list before spawning, so a second explosion call drops
        // nothing.
        List<ItemStack> drops = this.sourceDrops;
        this.sourceDrops = new ArrayList<>();
        for (ItemStack stack : drops) {
            Block.m_49840_(this.m_9236_(), this.m_20183_(), stack);
        }
    }
}
