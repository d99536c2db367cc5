package div.ab_explosion.mixin;

import div.ab_explosion.AbExplosionFireSpread;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FireBlock.class)
public abstract class FireBlockMixin {
    /**
     * Runs at the start of every scheduled fire tick, before vanilla may put the fire out, so each
     * tick of a standing fire tries its six neighbours.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void abExplosion$primeNeighbours(BlockState state, ServerLevel level, BlockPos pos, RandomSource random,
            CallbackInfo callbackInfo) {
        AbExplosionFireSpread.onFireTick(level, pos);
    }
}
