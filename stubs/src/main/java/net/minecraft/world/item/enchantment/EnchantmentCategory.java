// Stand-in for Minecraft 1.20.1 and Forge (not their code): which items an enchantment fits.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.Item;

public final class EnchantmentCategory {
    private final Predicate<Item> canEnchant;

    private EnchantmentCategory(Predicate<Item> canEnchant) {
        this.canEnchant = canEnchant;
    }

    /** Forge's extension point: a new category by name. */
    public static EnchantmentCategory create(String name, Predicate<Item> canEnchant) {
        return new EnchantmentCategory(canEnchant);
    }

    public boolean m_7454_(Item item) {
        return canEnchant.test(item);
    }
}
