// Stand-in for Minecraft 1.20.1 (not its code): draws a block by printing what it would draw.
package net.minecraft.client.renderer.block;

import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, boolean white) {
        float[] last = pose.last();
        System.out.printf(Locale.ROOT, "draw %s at offset %.2f %.2f %.2f scale %.3f%s%n",
            state, last[0], last[1], last[2], last[3], white ? " flashing white" : "");
    }
}
