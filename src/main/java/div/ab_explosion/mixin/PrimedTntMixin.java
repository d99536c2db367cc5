/*
 * Gives PrimedTnt a non-negative explosion power bonus through PrimingExpansionTnt, which is added
 * to the power passed to Level.explode when the TNT goes off. The bonus is written to the entity's
 * save data only when positive and read back through the same setter, so loaded values get the
 * same clamping as set ones.
 */
package div.ab_explosion.mixin;

import div.ab_explosion.PrimingExpansionTnt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.PrimedTnt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PrimedTnt.class)
public abstract class PrimedTntMixin implements PrimingExpansionTnt {
    /**
     * Save-data key for the bonus.
     */
    @Unique
    private static final String AB_EXPLOSION$POWER_BONUS_TAG = "AbExplosionPrimingExpansionPowerBonus";

    /**
     * Starts at zero, so TNT with no bonus explodes at vanilla power.
     */
    @Unique
    private float abExplosion$primingExpansionPowerBonus;

    @Override
    public void abExplosion$setPrimingExpansionPowerBonus(float bonus) {
        // Non-finite input becomes 0 and negatives clamp to 0; -2 gives 0, while 3.5 stays 3.5.
        this.abExplosion$primingExpansionPowerBonus = Float.isFinite(bonus) ? Math.max(0.0F, bonus) : 0.0F;
    }

    @Override
    public float abExplosion$getPrimingExpansionPowerBonus() {
        return this.abExplosion$primingExpansionPowerBonus;
    }

    /**
     * Index 4 is the float power argument; the bonus is added on top, e.g. 4.0 + 1.5 gives 5.5.
     */
    @ModifyArg(method = "explode", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;explode(Lnet/minecraft/world/entity/Entity;DDDFLnet/minecraft/world/level/Level$ExplosionInteraction;)Lnet/minecraft/world/level/Explosion;"),
            index = 4)
    private float abExplosion$applyPrimingExpansionPower(float vanillaPower) {
        return vanillaPower + this.abExplosion$primingExpansionPowerBonus;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void abExplosion$savePrimingExpansionPower(CompoundTag tag, CallbackInfo callback) {
        // A zero bonus is not written, so plain TNT saves exactly as before and loads back with
        // the field at its default of 0.
        if (this.abExplosion$primingExpansionPowerBonus > 0.0F) {
            tag.m_128350_(AB_EXPLOSION$POWER_BONUS_TAG, this.abExplosion$primingExpansionPowerBonus);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void abExplosion$loadPrimingExpansionPower(CompoundTag tag, CallbackInfo callback) {
        // Reading goes through the setter, so a stored negative or non-finite value is clamped
        // again.
        if (tag.m_128425_(AB_EXPLOSION$POWER_BONUS_TAG, 99)) {
            this.abExplosion$setPrimingExpansionPowerBonus(tag.m_128457_(AB_EXPLOSION$POWER_BONUS_TAG));
        }
    }
}
