package div.ab_explosion;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.TntMinecartRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Draws a primed block entity as the block it carries, the way primed TNT is drawn: it swells
 * during the last 10 ticks of its fuse and flashes white every 5 ticks.
 */
public final class PrimedBlockRenderer extends EntityRenderer<PrimedBlockEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public PrimedBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.5F;
        this.blockRenderer = context.m_234597_();
    }

    @Override
    public void m_7392_(PrimedBlockEntity entity, float yaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, 0.5F, 0.0F);
        int fuse = entity.m_32100_();
        float ticksLeft = fuse - partialTicks + 1.0F;
        if (ticksLeft < 10.0F) {
            // Grows by up to 30% as the fuse runs out, faster towards the end.
            float swell = Mth.m_14036_(1.0F - ticksLeft / 10.0F, 0.0F, 1.0F);
            swell *= swell;
            swell *= swell;
            float scale = 1.0F + swell * 0.3F;
            poseStack.m_85841_(scale, scale, scale);
        }
        // Centres the unit block on the entity.
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        TntMinecartRenderer.m_234661_(this.blockRenderer, entity.getBlockState(), poseStack, buffers, packedLight,
            fuse / 5 % 2 == 0);
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(PrimedBlockEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
