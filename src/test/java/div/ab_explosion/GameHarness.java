package div.ab_explosion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;

import standin.Game;

/**
 * Starts the console game as the client for each test class; each class runs in a JVM of its own,
 * so the mod is loaded once per class, as the game loads it.
 */
abstract class GameHarness {
    static Path gameDir;
    static Game game;

    @BeforeAll
    static void startGame() throws Exception {
        gameDir = Files.createTempDirectory("ab_explosion");
        game = new Game(gameDir, Dist.CLIENT);
    }

    static void run(String... commands) {
        for (String command : commands) {
            game.run(command);
        }
    }

    static Block block(int x, int y, int z) {
        return game.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    static List<PrimedBlockEntity> primed() {
        return game.level.getEntities().stream()
            .filter(entity -> entity instanceof PrimedBlockEntity).map(entity -> (PrimedBlockEntity) entity).toList();
    }
}
