/*
 * Registers three enchantments through one DeferredRegister under the mod's id, and defines two
 * custom EnchantmentCategory values that decide which items each enchantment may go on.
 * priming_expansion and fire_affection share the narrower FLINT_AND_STEEL category, while
 * glory_reenactment uses the wider weapon category. Each registration holds a supplier, so the
 * enchantment objects are created when the register fires, not when this class loads.
 */
package div.ab_explosion;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AbExplosionEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
        DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, AllBlockExplosion.MOD_ID);
    /**
     * The first argument names a new EnchantmentCategory constant, so it must not clash with any
     * other. The test accepts only flint and steel, compared by identity.
     */
    public static final EnchantmentCategory FLINT_AND_STEEL =
        EnchantmentCategory.create("AB_EXPLOSION_FLINT_AND_STEEL", item -> item == Items.f_42409_);
    /**
     * Accepts the same single item plus any SwordItem, including subclasses, because of the
     * instanceof test.
     */
    public static final EnchantmentCategory GLORY_REENACTMENT_WEAPON =
        EnchantmentCategory.create(
            "AB_EXPLOSION_GLORY_REENACTMENT_WEAPON",
            item -> item == Items.f_42409_ || item instanceof SwordItem
        );

    public static final RegistryObject<Enchantment> PRIMING_EXPANSION = ENCHANTMENTS.register(
        "priming_expansion",
        () -> new PrimingExpansionEnchantment(
            Enchantment.Rarity.RARE,
            FLINT_AND_STEEL,
            EquipmentSlot.MAINHAND
        )
    );

    public static final RegistryObject<Enchantment> FIRE_AFFECTION = ENCHANTMENTS.register(
        "fire_affection",
        () -> new FireAffectionEnchantment(
            Enchantment.Rarity.RARE,
            FLINT_AND_STEEL,
            EquipmentSlot.MAINHAND
        )
    );

    public static final RegistryObject<Enchantment> GLORY_REENACTMENT = ENCHANTMENTS.register(
        "glory_reenactment",
        () -> new GloryReenactmentEnchantment(
            Enchantment.Rarity.VERY_RARE,
            GLORY_REENACTMENT_WEAPON,
            EquipmentSlot.MAINHAND
        )
    );

    private AbExplosionEnchantments() {}
}
