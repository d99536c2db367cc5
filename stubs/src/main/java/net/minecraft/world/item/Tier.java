// Stand-in for Minecraft 1.20.1 (not its code): a tool material.
package net.minecraft.world.item;

public interface Tier {
    /** getLevel */
    int m_6604_();

    int getEnchantmentValue();
}
