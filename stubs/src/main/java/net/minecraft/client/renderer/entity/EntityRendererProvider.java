// Stand-in for Minecraft 1.20.1 (not its code): makes an entity's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

/**
 * Builds an entity renderer from a context that creates its own block dispatcher.
 */
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher = new BlockRenderDispatcher();

        public BlockRenderDispatcher m_234597_() {
            return blockRenderDispatcher;
        }
    }
}
