// Stand-in for Minecraft 1.20.1 (not its code): a block's extra data, such as a chest's name.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntity {
    public final CompoundTag data = new CompoundTag();
    private final BlockState state;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.state = state;
    }

    /** saveToItem: the data and the block's id go onto the stack as BlockEntityTag. */
    public void m_187476_(ItemStack stack) {
        CompoundTag tag = data.copy();
        tag.putString("id", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
        stack.getOrCreateTag().m_128365_("BlockEntityTag", tag);
    }
}
