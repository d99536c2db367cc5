// Stand-in for Minecraft 1.20.1 (not its code).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.state.BlockState;

public final class TntMinecartRenderer {
    private TntMinecartRenderer() {
    }

    /** renderWhiteSolidBlock: the block, flashing white when asked. */
    public static void m_234661_(BlockRenderDispatcher dispatcher, BlockState state, PoseStack pose, MultiBufferSource buffers, int light, boolean white) {
        dispatcher.renderSingleBlock(state, pose, buffers, light, white);
    }
}
