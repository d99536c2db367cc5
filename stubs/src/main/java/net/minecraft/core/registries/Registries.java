// Stand-in for Minecraft 1.20.1 (not its code): registry keys.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public final class Registries {
    /** BLOCK */
    public static final ResourceKey<Block> f_256747_ = new ResourceKey<>();

    private Registries() {
    }
}
