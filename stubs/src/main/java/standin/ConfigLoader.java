// Stand-in for FML's config tracking (not Forge's code): loads, corrects and watches one mod config file.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileWatcher;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import org.slf4j.LoggerFactory;

public final class ConfigLoader {
    private ConfigLoader() {
    }

    public static void load(ModConfig config, Path configDir, IEventBus modBus) {
        Path file = configDir.resolve(config.getFileName()).toAbsolutePath();
        try {
            Files.createDirectories(file.getParent());
            // A missing file starts empty here and is filled by correct. FML would first copy a
            // file of the same name from its default configs folder, if one is there.
            boolean created = Files.notExists(file);
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
            config.setConfigData(data);
            refresh(config, data, created);
            modBus.post(new ModConfigEvent.Loading(config));
            FileWatcher.defaultInstance().addWatch(file, () -> {
                try {
                    refresh(config, data, false);
                    modBus.post(new ModConfigEvent.Reloading(config));
                } catch (RuntimeException e) {
                    LoggerFactory.getLogger(ConfigLoader.class).error("Failed to reload config {}", file, e);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Under the save lock: reads the file, corrects it and writes it back when needed. */
    private static void refresh(ModConfig config, CommentedFileConfig data, boolean save) {
        synchronized (config) {
            data.load();
            if (config.getSpec().correct(data) || save) {
                config.save();
            }
        }
    }
}
