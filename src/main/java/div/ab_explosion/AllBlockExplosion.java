/*
 * Mod entry point, constructed by Forge. It registers the entity type and enchantment registers on
 * the mod event bus and hooks AbExplosionPlayMode into config loading and reloading. It also
 * registers the common config spec under a file name built from MOD_ID.
 */
package div.ab_explosion;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Mod entry point: registers entities, enchantments, config listeners and the common config.
 */
@Mod(AllBlockExplosion.MOD_ID)
public final class AllBlockExplosion {
    public static final String MOD_ID = "ab_explosion";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AllBlockExplosion() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        AbExplosionEntities.ENTITY_TYPES.register(modEventBus);
        AbExplosionEnchantments.ENCHANTMENTS.register(modEventBus);
        modEventBus.addListener(AbExplosionPlayMode::onConfigLoading);
        modEventBus.addListener(AbExplosionPlayMode::onConfigReloading);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AbExplosionConfig.SPEC, MOD_ID + "-common.toml");
    }
}
