// Stand-in for Minecraft 1.20.1 (not its code): boolean game rules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/**
 * Minecraft's other game rules are absent from this stub.
 */
public class GameRules {
    public record Key(boolean defaultValue) {
    }

    /** RULE_DOFIRETICK */
    public static final Key f_46131_ = new Key(true);
    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean m_46207_(Key key) {
        return values.getOrDefault(key, key.defaultValue());
    }

    public void set(Key key, boolean value) {
        values.put(key, value);
    }
}
