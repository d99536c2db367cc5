// Stand-in for Minecraft 1.20.1 (not its code): a block with its blast resistance, tool tier and loot.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block {
    private final float explosionResistance;
    private final boolean requiresCorrectTool;
    /** The lowest tier that harvests it, when it needs more than any tool. */
    @Nullable
    public final Tier neededTier;
    private final BlockState defaultState = new BlockState(this);
    @Nullable
    public Item item;
    @Nullable
    private Supplier<Item> loot;
    public boolean hasBlockEntity;

    public Block(float explosionResistance, boolean requiresCorrectTool, @Nullable Tier neededTier) {
        this.explosionResistance = explosionResistance;
        this.requiresCorrectTool = requiresCorrectTool;
        this.neededTier = neededTier;
    }

    /** Its loot table drops this item instead of its own. */
    public Block dropping(Supplier<Item> loot) {
        this.loot = loot;
        return this;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public Item m_5456_() {
        return item == null ? Items.f_41852_ : item;
    }

    public float getExplosionResistance() {
        return explosionResistance;
    }

    public boolean requiresCorrectTool() {
        return requiresCorrectTool;
    }

    /** The block's loot: one of its loot item, whatever the tool (tool checks are the breaker's). */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos,
                                          @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        Block block = state.m_60734_();
        Item drop = block.loot != null ? block.loot.get() : block.m_5456_();
        return drop == Items.f_41852_ ? List.of() : List.of(new ItemStack(drop));
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (!level.f_46443_ && !stack.m_41619_()) {
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.25D, pos.m_123343_() + 0.5D, stack));
        }
    }

    public void onPlace(BlockState state, Level level, BlockPos pos) {
    }

    /** A right click on the block; true when the block handled it. */
    public boolean use(Level level, BlockPos pos, Player player, ItemStack stack) {
        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.BLOCKS.getKey(this));
    }
}
