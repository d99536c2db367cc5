// Stand-in for Minecraft 1.20.1 (not its code): the items of the stand-in game.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    /** AIR */
    public static final Item f_41852_ = block(Blocks.f_50016_);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item RAW_IRON = register("raw_iron", new Item(0));
    public static final Item DIAMOND = register("diamond", new Item(0));
    /** FLINT_AND_STEEL */
    public static final Item f_42409_ = register("flint_and_steel", new FlintAndSteelItem());

    static {
        // These block items are registered without a field of their own, unlike Minecraft's Items,
        // which has one for each, such as STONE or TNT.
        for (Block block : new Block[] {Blocks.STONE, Blocks.DIRT, Blocks.OBSIDIAN, Blocks.IRON_ORE, Blocks.DIAMOND_ORE,
            Blocks.BEDROCK, Blocks.f_50077_, Blocks.CHEST, Blocks.REDSTONE_BLOCK}) {
            block(block);
        }
        register("wooden_pickaxe", new PickaxeItem(Tiers.WOOD, 59));
        register("stone_pickaxe", new PickaxeItem(Tiers.STONE, 131));
        register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 250));
        register("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1561));
        register("netherite_pickaxe", new PickaxeItem(Tiers.NETHERITE, 2031));
        register("iron_sword", new SwordItem(Tiers.IRON, 5.0F, 250));
    }

    private Items() {
    }

    private static Item block(Block block) {
        return register(ForgeRegistries.BLOCKS.getKey(block).path(), new BlockItem(block));
    }

    private static Item register(String name, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
    }
}
