package div.ab_explosion.mixin;

import div.ab_explosion.AbExplosionEnchantments;
import div.ab_explosion.PrimingExpansionTnt;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TntBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(TntBlock.class)
public abstract class TntBlockMixin {
    /**
     * A TNT block lit the vanilla way by an igniter holding flint and steel in either hand gets the
     * same Priming Expansion bonus as a primed TNT block: enchantment level times 2, e.g. level 2
     * adds 4.0.
     */
    @Redirect(method = "explode(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"))
    private static boolean abExplosion$addPrimingExpansionPower(Level level, Entity tnt, Level targetLevel, BlockPos pos,
            @Nullable LivingEntity igniter) {
        ItemStack tool = igniter == null ? ItemStack.f_41583_ : igniter.m_21205_();
        // Flint and steel in the off hand lights the TNT when the main hand holds none.
        if (igniter != null && !tool.m_150930_(Items.f_42409_)) {
            tool = igniter.m_21206_();
        }
        if (tnt instanceof PrimingExpansionTnt primingExpansionTnt && tool.m_150930_(Items.f_42409_)) {
            primingExpansionTnt.abExplosion$setPrimingExpansionPowerBonus(
                    tool.getEnchantmentLevel(AbExplosionEnchantments.PRIMING_EXPANSION.get()) * 2.0F);
        }
        return level.m_7967_(tnt);
    }
}
