// Stand-in for Minecraft 1.20.1 (not its code): a sword and the attack damage it adds.
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final Tier tier;
    public final float attackDamage;

    public SwordItem(Tier tier, float attackDamage, int maxDamage) {
        super(maxDamage);
        this.tier = tier;
        this.attackDamage = attackDamage;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return tier.getEnchantmentValue();
    }
}
