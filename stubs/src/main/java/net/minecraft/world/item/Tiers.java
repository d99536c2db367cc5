// Stand-in for Minecraft 1.20.1 (not its code): the vanilla tool materials.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    /**
     * Minecraft's GOLD tier is left out of this stub.
     */
    WOOD(0, 15), STONE(1, 5), IRON(2, 14), DIAMOND(3, 10), NETHERITE(4, 15);

    private final int level;
    private final int enchantmentValue;

    Tiers(int level, int enchantmentValue) {
        this.level = level;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int getEnchantmentValue() {
        return enchantmentValue;
    }
}
