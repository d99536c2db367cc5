package div.ab_explosion;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.Game;

/**
 * Starts the console game as the client for each test class; each class runs in a JVM of its own,
 * so the mod is loaded once per class, as the game loads it.
 */
abstract class GameHarness {
    static Path gameDir;
    static Game game;
    static CompoundTag newPlayer;
    static final Map<ConfigValue<Object>, Object> LOADED_CONFIG = new HashMap<>();

    @BeforeAll
    @SuppressWarnings("unchecked")
    static void startGame() throws Exception {
        gameDir = Files.createTempDirectory("ab_explosion");
        game = new Game(gameDir, Dist.CLIENT);
        game.player.m_6034_(0.5D, 64.0D, -40.5D);
        newPlayer = game.player.saveWithoutId(new CompoundTag());
        for (Field field : AbExplosionConfig.class.getFields()) {
            if (field.get(null) instanceof ConfigValue<?> value) {
                LOADED_CONFIG.put((ConfigValue<Object>) value, value.get());
            }
        }
    }

    /**
     * Each test starts from an empty world, the config as loaded and a new player (empty hands, full health,
     * no stats) out of the way of its blasts.
     */
    @BeforeEach
    void clearWorld() {
        game.level.getBlocks().clear();
        game.level.getEntities().stream().filter(entity -> entity != game.player).forEach(Entity::m_146870_);
        run("tick");
        LOADED_CONFIG.forEach(ConfigValue::set);
        game.player.load(newPlayer);
        game.player.m_20256_(Vec3.ZERO);
        game.player.creative = false;
        game.player.exhaustion = 0.0F;
        game.player.stats.clear();
    }

    static void run(String... commands) {
        for (String command : commands) {
            game.run(command);
        }
    }

    /** Power exactly EXPLOSION_POWER plus the tier term: no random offset, no variance. */
    static void fixedPower(double power) {
        AbExplosionConfig.EXPLOSION_POWER.set(power);
        AbExplosionConfig.EXPLOSION_POWER_RANGE.set(0.0D);
        AbExplosionConfig.EXPLOSION_POWER_MINIMUM_OFFSET.set(0.0D);
        AbExplosionConfig.EXPLOSION_POWER_MAXIMUM_OFFSET.set(0.0D);
        AbExplosionConfig.EXPLOSION_POWER_VARIANCE.set(0.0D);
    }

    static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id)));
    }

    static Block block(int x, int y, int z) {
        return game.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    static List<PrimedBlockEntity> primed() {
        return game.level.getEntities().stream()
            .filter(entity -> entity instanceof PrimedBlockEntity && !entity.m_213877_()).map(entity -> (PrimedBlockEntity) entity).toList();
    }
}
