// Stand-in for Forge (not its code): Forge's additions to Item.
package net.minecraftforge.common.extensions;

import net.minecraft.world.item.ItemStack;

public interface IForgeItem {
    /** The enchanting table offers nothing for an item whose value is 0. */
    default int getEnchantmentValue(ItemStack stack) {
        return 0;
    }
}
