/*
 * Hooks Explosion's explode so that powerful destructive explosions can swap vanilla's block list
 * for one from DenseExplosionBlockCollector, and so that explosions whose direct source is a
 * PrimedBlockEntity follow the AbExplosionConfig toggles for damage, item removal and knockback.
 * The block swap checks only side, interaction, the dense-ray switch and power, not the source, so
 * it can affect any qualifying explosion. The damage and knockback redirects and the TAIL hook act
 * only on managed explosions; all other explosions keep vanilla behaviour there.
 */
package div.ab_explosion.mixin;

import div.ab_explosion.AbExplosionConfig;
import div.ab_explosion.DenseExplosionBlockCollector;
import div.ab_explosion.PrimedBlockEntity;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Explosion.class)
public abstract class ExplosionMixin {
    /**
     * Shadowed final fields of Explosion read by the hooks; the ObjectArrayList one is the block
     * position list that the first hook rewrites in place.
     */
    @Shadow
    @Final
    private Level f_46012_;

    @Shadow
    @Final
    private RandomSource f_46011_;

    @Shadow
    @Final
    private float f_46017_;

    @Shadow
    @Final
    private ExplosionDamageCalculator f_46019_;

    @Shadow
    @Final
    private Explosion.BlockInteraction f_46010_;

    @Shadow
    @Final
    private ObjectArrayList<BlockPos> f_46020_;

    /**
     * Runs just after explode's addAll, so vanilla's rays have already filled the list; remap is
     * off because the target is a fastutil method.
     */
    @Inject(method = "explode", at = @At(value = "INVOKE",
            target = "Lit/unimi/dsi/fastutil/objects/ObjectArrayList;addAll(Ljava/util/Collection;)Z",
            shift = At.Shift.AFTER, remap = false))
    private void abExplosion$replaceHighPowerBlockRays(CallbackInfo callbackInfo) {
        // Nothing is replaced on the client or when the interaction keeps blocks.
        if (this.f_46012_.f_46443_ || this.f_46010_ == Explosion.BlockInteraction.KEEP) {
            return;
        }
        // NaN or infinite power is skipped, and so is power under the configured minimum; with a
        // minimum of 8, a power-4 explosion keeps the vanilla list.
        if (!AbExplosionConfig.DENSE_RAY_BLOCK_DESTRUCTION.get() || !Float.isFinite(this.f_46017_)
                || this.f_46017_ < AbExplosionConfig.DENSE_RAY_MINIMUM_POWER.get()) {
            return;
        }

        // The double cast is needed because the mixin class is not a subtype of Explosion at
        // compile time.
        Explosion explosion = (Explosion) (Object) this;
        // Clearing first makes the result a replacement rather than a merge of both sets.
        this.f_46020_.clear();
        this.f_46020_.addAll(DenseExplosionBlockCollector.collect(explosion, this.f_46012_, this.f_46019_,
                this.f_46011_, this.f_46017_));
    }

    /**
     * Redirects each entity damage call inside explode, so every hit entity passes through this
     * gate.
     */
    @Redirect(method = "explode", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private boolean abExplosion$controlDamage(Entity entity, DamageSource damageSource, float amount) {
        float adjustedAmount = amount;
        if (abExplosion$isManagedExplosion()) {
            // Item entities follow REMOVE_ITEMS and all others follow DAMAGE_ENTITIES; returning
            // false reports that no damage landed.
            boolean damageAllowed = entity instanceof ItemEntity ? AbExplosionConfig.REMOVE_ITEMS.get()
                    : AbExplosionConfig.DAMAGE_ENTITIES.get();
            if (!damageAllowed) {
                return false;
            }
            if (!(entity instanceof ItemEntity)) {
                // Only non-item entities get damage scaled by the source block.
                PrimedBlockEntity source = abExplosion$getSource();
                if (source != null) {
                    adjustedAmount = source.adjustExplosionDamage(adjustedAmount);
                }
            }
        }
        return entity.m_6469_(damageSource, adjustedAmount);
    }

    @Redirect(method = "explode", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;setDeltaMovement(Lnet/minecraft/world/phys/Vec3;)V"))
    private void abExplosion$controlKnockback(Entity entity, Vec3 movement) {
        // Unmanaged explosions always apply the movement; managed ones apply it only if the entity
        // type's option allows.
        if (!abExplosion$isManagedExplosion() || abExplosion$canKnockback(entity)) {
            entity.m_20256_(movement);
        }
    }

    @Inject(method = "explode", at = @At("TAIL"))
    private void abExplosion$removeSuppressedPlayerKnockback(CallbackInfo callbackInfo) {
        // With knockback off, the hit players collected during explode are dropped at TAIL.
        if (abExplosion$isManagedExplosion() && !AbExplosionConfig.KNOCKBACK_ENTITIES.get()) {
            ((Explosion) (Object) this).m_46078_().clear();
        }
    }

    private boolean abExplosion$isManagedExplosion() {
        return abExplosion$getSource() != null;
    }

    /**
     * Yields null for any other source, including none, which makes the explosion unmanaged.
     */
    private PrimedBlockEntity abExplosion$getSource() {
        Entity directSource = ((Explosion) (Object) this).m_253049_();
        return directSource instanceof PrimedBlockEntity primedBlock ? primedBlock : null;
    }

    private static boolean abExplosion$canKnockback(Entity entity) {
        // Primed block entities use their own scatter option, so they can be flung while other
        // entities stay still, or the reverse.
        if (entity instanceof PrimedBlockEntity) {
            return AbExplosionConfig.SCATTER_PRIMED_ENTITIES.get();
        }
        return AbExplosionConfig.KNOCKBACK_ENTITIES.get();
    }
}
