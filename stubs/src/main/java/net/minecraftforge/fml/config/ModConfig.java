// Stand-in for FML's ModConfig (not its code): a spec registered under a file name, saved through night-config.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON }

    private final ForgeConfigSpec spec;
    private final String fileName;
    private CommentedFileConfig data;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    /** Host side: binds the loaded file to this config and its spec. */
    public void setConfigData(CommentedFileConfig data) {
        this.data = data;
        spec.setConfig(data);
    }

    /** Synchronized so that the file watcher's reload never reads a half-written file. */
    public synchronized void save() {
        data.save();
    }
}
