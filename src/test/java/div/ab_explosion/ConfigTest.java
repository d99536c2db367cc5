/*
 * Checks the common config file from disk to memory and back. Before the game starts, the suite
 * writes a hand-made file with four kinds of value: a ban-list entry that is not an id, a negative
 * power, a chance that is not whole hundredths and a valid fuse. Loading must then rewrite the
 * file with all six sections, the comments and corrected values. Tests run in method-name order,
 * so the loading check reads the file before the play-mode test edits it on disk and waits for
 * each reload to take effect.
 */
package div.ab_explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.Game;

/**
 * Alphabetical order runs chanceValidator, then loading, then playMode, so the file is still as
 * first loaded when its text is checked.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class ConfigTest {
    static Path file;

    @BeforeAll
    static void startWithAHandWrittenFile() throws Exception {
        Path gameDir = Files.createTempDirectory("ab_explosion");
        file = gameDir.resolve("config/ab_explosion-common.toml");
        Files.createDirectories(file.getParent());
        // The power of -1.0 should be reset to 3.0 and the chance of 0.125 to 0.12, and "Not An
        // Id!" should be dropped, while fuseTicks 40 is kept, as the loading test asserts.
        Files.writeString(file, "[general]\nbanList = [\"minecraft:stone\", \"Not An Id!\"]\n"
            + "[explosion]\npower = -1.0\nchance = 0.125\nfuseTicks = 40\n");
        // Starting the game loads the mod, which reads and corrects this file, so the file must be
        // written first.
        new Game(gameDir, Dist.CLIENT);
    }

    @Test
    void loadingWritesSectionsAndCommentsAndCorrectsInvalidValues() throws Exception {
        String text = Files.readString(file);
        // The two play-mode entries sit at the top level, above the first section.
        assertTrue(text.indexOf("currentPlayMode = \"\"") < text.indexOf("[general]"));
        for (String section : List.of("[general]", "[triggers]", "[priming]", "[explosion]", "[drops]", "[chainReaction]")) {
            assertTrue(text.contains(section), section);
        }
        assertTrue(text.contains("#Whether blocks can be converted into primed block entities at all."));
        assertTrue(text.contains("power = 3.0"));
        assertEquals(3.0D, AbExplosionConfig.EXPLOSION_POWER.get());
        // 0.125 is not a whole hundredth, so the default replaces it rather than a rounded 0.13 or
        // 0.12.
        assertEquals(0.12D, AbExplosionConfig.EXPLOSION_CHANCE.get());
        assertEquals(List.of("minecraft:stone"), AbExplosionConfig.BAN_LIST.get());
        assertEquals(40, AbExplosionConfig.FUSE_TICKS.get());
    }

    @Test
    void chanceValidatorTakesWholeHundredthsOnly() {
        // Pairs of input and expected value: 0.07 and 1.0 are kept, while 1.01 (above 1.0) and the
        // Integer 1 both fall back to the default 0.12.
        for (Object[] entry : new Object[][] {{0.07D, 0.07D}, {1.0D, 1.0D}, {1.01D, 0.12D}, {1, 0.12D}}) {
            // A fresh in-memory config for each entry, so one correction cannot affect the next.
            CommentedConfig config = CommentedConfig.inMemory();
            config.set(List.of("explosion", "chance"), entry[0]);
            AbExplosionConfig.SPEC.correct(config);
            assertEquals(entry[1], config.get(List.of("explosion", "chance")), String.valueOf(entry[0]));
        }
    }

    @Test
    void playModeRequestsApplyOnceAndDetectionFollowsTheValues() throws Exception {
        // The request " hard " is trimmed and matched without regard to case, so the label reads
        // "Hard", and the request is then emptied so it is applied only once.
        editFile(text -> text.replace("playMode = \"\"", "playMode = \" hard \""),
            () -> fileHas("currentPlayMode = \"Hard\"") && fileHas("\nplayMode = \"\""));
        // The Hard mode's values: chain generation 5, children per explosion 8, fuse 40 ticks.
        assertEquals(List.of(5, 8, 40), List.of(AbExplosionConfig.MAX_CHAIN_GENERATION.get(),
            AbExplosionConfig.MAX_CHILDREN_PER_EXPLOSION.get(), AbExplosionConfig.FUSE_TICKS.get()));
        assertEquals("", AbExplosionConfig.PLAY_MODE_REQUEST.get());

        // An unknown request is cleared and the stale label recomputed from the values (still Hard).
        editFile(text -> text.replace("playMode = \"\"", "playMode = \"chaos\"").replace("\"Hard\"", "\"Normal\""),
            () -> fileHas("currentPlayMode = \"Hard\"") && fileHas("\nplayMode = \"\""));

        // Setting 6 generations matches no mode's values, so the label becomes empty while the
        // value is kept.
        editFile(text -> text.replace("maxChainGeneration = 5", "maxChainGeneration = 6"),
            () -> fileHas("currentPlayMode = \"\""));
        assertEquals(6, AbExplosionConfig.MAX_CHAIN_GENERATION.get());
    }

    /**
     * A read that fails while the file is being written counts as not done, so editFile keeps
     * polling instead of failing.
     */
    private static boolean fileHas(String part) {
        try {
            return Files.readString(file).contains(part);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Saves the edited file, then again now and then until it is done: the file watcher may miss a write, as Forge's does.
     * One write over the old text (each edit keeps or adds length), never truncating first:
     * the watcher reacts at once and would read an empty file.
     */
    private static void editFile(UnaryOperator<String> edit, BooleanSupplier done) throws Exception {
        // The edit is applied once to the text as it is now, and the same bytes are written again
        // on each retry.
        ByteBuffer text = ByteBuffer.wrap(edit.apply(Files.readString(file)).getBytes(StandardCharsets.UTF_8));
        // At least one pass, then up to 40 passes of 100 ms (about 4 s), stopping early once done
        // holds.
        for (int i = 0; i == 0 || i < 40 && !done.getAsBoolean(); i++) {
            // Writes on passes 0, 8, 16, 24 and 32, so a missed write is repeated at most four
            // times.
            if (i % 8 == 0) {
                try (FileChannel channel = FileChannel.open(file, StandardOpenOption.WRITE)) {
                    // rewind puts the buffer back at its start so each write sends the whole text,
                    // and WRITE without truncation overwrites from the file's first byte.
                    channel.write(text.rewind());
                }
            }
            Thread.sleep(100);
        }
        // The failure message is the file's current text.
        assertTrue(done.getAsBoolean(), Files.readString(file));
    }
}
