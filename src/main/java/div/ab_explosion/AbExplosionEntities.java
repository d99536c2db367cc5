/*
 * Registers a single entity type, primed_block, whose instances are created through the
 * PrimedBlockEntity constructor reference and placed in the MISC mob category.
 */
package div.ab_explosion;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AbExplosionEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, AllBlockExplosion.MOD_ID);

    public static final RegistryObject<EntityType<PrimedBlockEntity>> PRIMED_BLOCK =
        ENTITY_TYPES.register(
            "primed_block",
            () -> EntityType.Builder.<PrimedBlockEntity>m_20704_(
                    PrimedBlockEntity::new,
                    MobCategory.MISC
                )
                .m_20699_(0.98F, 0.98F)
                .m_20702_(10)
                .m_20717_(10)
                .m_20712_("ab_explosion:primed_block")
        );

    private AbExplosionEntities() {}
}
