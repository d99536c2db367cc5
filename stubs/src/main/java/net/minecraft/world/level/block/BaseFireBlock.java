// Stand-in for Minecraft 1.20.1 (not its code): the fire blocks.
package net.minecraft.world.level.block;

public abstract class BaseFireBlock extends Block {
    protected BaseFireBlock() {
        super(0.0F, false, null);
    }
}
