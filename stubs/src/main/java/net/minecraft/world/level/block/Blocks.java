// Stand-in for Minecraft 1.20.1 (not its code): the blocks of the stand-in world.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these blocks exist here; Minecraft's other blocks cannot be looked up in this stub.
 */
public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(0.0F, false, null));
    public static final Block STONE = register("stone", new Block(6.0F, true, null).dropping(() -> Items.COBBLESTONE));
    public static final Block COBBLESTONE = register("cobblestone", new Block(6.0F, true, null));
    public static final Block DIRT = register("dirt", new Block(0.5F, false, null));
    public static final Block OBSIDIAN = register("obsidian", new Block(1200.0F, true, Tiers.DIAMOND));
    public static final Block IRON_ORE = register("iron_ore", new Block(3.0F, true, Tiers.STONE).dropping(() -> Items.RAW_IRON));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(3.0F, true, Tiers.IRON).dropping(() -> Items.DIAMOND));
    public static final Block BEDROCK = register("bedrock", new Block(3600000.0F, false, null));
    /** TNT */
    public static final Block f_50077_ = register("tnt", new TntBlock());
    public static final Block CHEST = register("chest", new Block(2.5F, false, null));
    public static final Block FIRE = register("fire", new FireBlock());
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(6.0F, true, null));

    static {
        CHEST.hasBlockEntity = true;
    }

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
    }
}
