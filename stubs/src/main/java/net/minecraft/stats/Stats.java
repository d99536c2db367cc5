// Stand-in for Minecraft 1.20.1 (not its code).
package net.minecraft.stats;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class Stats {
    /** BLOCK_MINED */
    public static final StatType<Block> f_12949_ = new StatType<>("mined");
    /** ITEM_USED */
    public static final StatType<Item> f_12982_ = new StatType<>("used");

    private Stats() {
    }
}
