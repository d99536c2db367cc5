package div.ab_explosion.mixin;

import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(FlintAndSteelItem.class)
public abstract class FlintAndSteelItemMixin {
    // Merged into FlintAndSteelItem so that it becomes enchantable.
    public int getEnchantmentValue(ItemStack stack) {
        // A nonzero value; 10 is the enchantability used when enchantments are rolled.
        return 10;
    }
}
