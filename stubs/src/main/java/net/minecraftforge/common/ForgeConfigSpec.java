// Stand-in for Forge's ForgeConfigSpec (not its code): typed values read from and written to a night-config CommentedConfig.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);
    private final List<ConfigValue<?>> values;
    private volatile CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Binds the loaded config; values read and write it from now on. */
    public void setConfig(CommentedConfig config) {
        this.config = config;
    }

    /**
     * Writes missing entries, resets invalid ones (lists only lose their invalid elements) and puts
     * back every comment. Returns true when any value changed.
     */
    public boolean correct(CommentedConfig data) {
        // Reports only whether anything changed, unlike Forge's correct, which returns the number
        // of entries it corrected.
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            Object old = data.get(value.path);
            Object fixed = old == null ? value.def : value.fix(old);
            if (fixed != old) {
                if (old != null) {
                    LOGGER.warn("Config entry {} was corrected from {} to {}", String.join(".", value.path), old, fixed);
                }
                data.set(value.path, fixed);
                changed = true;
            }
            if (value.comment != null) {
                data.setComment(value.path, value.comment);
            }
        }
        return changed;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return new ConfigValue<>(this, name, defaultValue, validator);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(this, name, defaultValue);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(this, name, defaultValue, min, max);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this, name, defaultValue, min, max);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(this, name, defaultValue, v -> v instanceof List<?> l && l.stream().allMatch(elementValidator)) {
                @Override
                Object fix(Object raw) {
                    Object fixed = super.fix(raw);
                    return fixed != raw && raw instanceof List<?> l ? l.stream().filter(elementValidator).toList() : fixed;
                }
            };
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T def;
        private final Predicate<Object> validator;
        private final String comment;
        private ForgeConfigSpec spec;

        ConfigValue(Builder builder, String name, T def, Predicate<Object> validator) {
            path = new ArrayList<>(builder.path);
            path.add(name);
            this.def = def;
            this.validator = validator;
            comment = builder.comment;
            builder.comment = null;
            builder.values.add(this);
        }

        Object fix(Object raw) {
            return validator.test(raw) ? raw : def;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        /** The default until a config is bound. */
        public T get() {
            CommentedConfig data = spec == null ? null : spec.config;
            Object raw = data == null ? null : data.get(path);
            return convert(raw == null ? def : raw);
        }

        public void set(T value) {
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String name, boolean def) {
            super(builder, name, def, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, int def, int min, int max) {
            // An out-of-range int is reset to the default here, where Forge's range check clamps
            // it to the nearer bound instead.
            super(builder, name, def, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String name, double def, double min, double max) {
            // An out-of-range number is reset to the default here, where Forge clamps it to the
            // nearer bound instead.
            super(builder, name, def, v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
