/*
 * Decides what items a primed block leaves behind when it explodes, and returns them as an
 * unmodifiable list. The drop option gates everything. The loot-table option then chooses between
 * the block's loot table, which needs a harvest check that depends on the priming cause, and the
 * block's own item alone. Block entity data is then either stripped from matching drops or
 * attached to a single one of them.
 */
package div.ab_explosion;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class PrimedBlockDrops {
    private PrimedBlockDrops() {
    }

    /**
     * Returns an empty list when drops are off or harvesting fails. Empty stacks are removed
     * before the immutable copy is returned.
     */
    public static List<ItemStack> capture(
            ServerLevel level,
            BlockPos pos,
            BlockState state,
            @Nullable BlockEntity blockEntity,
            @Nullable Entity owner,
            ItemStack tool,
            PrimingCause cause) {
        if (!AbExplosionConfig.DROP_PRIMED_BLOCK.get()) {
            return List.of();
        }

        List<ItemStack> drops;
        if (AbExplosionConfig.USE_LOOT_TABLE.get()) {
            if (!canHarvestForLoot(state, tool, cause)) {
                return List.of();
            }

            drops = new ArrayList<>(Block.m_49874_(state, level, pos, blockEntity, owner, tool.m_41777_()));
        } else {
            // Without loot tables the drop is one of the block's own item, or nothing when that
            // item is air.
            Item blockItem = state.m_60734_().m_5456_();
            drops = blockItem == Items.f_41852_ ? new ArrayList<>() : new ArrayList<>(List.of(new ItemStack(blockItem)));
        }

        applyBlockEntityData(drops, state, blockEntity);
        drops.removeIf(ItemStack::m_41619_);
        return List.copyOf(drops);
    }

    /**
     * Blocks that pass the state check on the first line can always be harvested. Otherwise the
     * outcome depends on the cause: a player break uses the tool's own check, and flint and steel
     * uses its Priming Expansion tier. Redstone, fire spread and blasts never harvest such blocks.
     */
    private static boolean canHarvestForLoot(BlockState state, ItemStack tool, PrimingCause cause) {
        if (!state.m_60834_()) {
            return true;
        }
        return switch (cause) {
            case PLAYER_BREAK -> tool.m_41735_(state);
            case FLINT_AND_STEEL -> PrimingMiningTier.isSufficientFlintAndSteelTier(tool, state);
            case REDSTONE_SIGNAL, FIRE_SPREAD, BLAST -> false;
        };
    }

    /**
     * Only drops of the block's own item are affected. With preservation off, every such drop
     * loses its BlockEntityTag. With preservation on, only the first match receives the block
     * entity data.
     */
    private static void applyBlockEntityData(List<ItemStack> drops, BlockState state, @Nullable BlockEntity blockEntity) {
        if (blockEntity == null || drops.isEmpty()) {
            return;
        }

        Item sourceItem = state.m_60734_().m_5456_();
        boolean preserveNbt = AbExplosionConfig.PRESERVE_BLOCK_ENTITY_NBT.get();
        boolean attached = false;
        List<ItemStack> extraDrops = new ArrayList<>();

        for (ItemStack drop : drops) {
            if (!drop.m_150930_(sourceItem)) {
                continue;
            }

            if (!preserveNbt) {
                drop.m_41749_("BlockEntityTag");
                continue;
            }

            // Attaching the data to more than one stack would duplicate the block entity's
            // contents.
            if (attached) {
                continue;
            }

            ItemStack nbtDrop = drop;
            // A matching stack of 3 is split into a single item that gets the data and a remainder
            // of 2 that stays plain. The split item is added after the loop, because the list
            // cannot change while it is being iterated.
            if (drop.m_41613_() > 1) {
                nbtDrop = drop.m_41620_(1);
                extraDrops.add(nbtDrop);
            }
            blockEntity.m_187476_(nbtDrop);
            attached = true;
        }

        drops.addAll(extraDrops);
    }
}
