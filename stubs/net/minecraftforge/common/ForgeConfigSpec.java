// Stand-in for Forge's ForgeConfigSpec: a config's values, each with its section, comment, default
// and check, read from and written to a TOML file through night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads every value from the file; a missing or rejected value takes its default. A missing file
     * is first written with the defaults and comments.
     */
    public void load(Path file) throws IOException {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().sync().build()) {
            if (Files.notExists(file)) {
                Files.createDirectories(file.getParent());
                for (ConfigValue<?> value : values) {
                    config.set(value.path, value.defaultValue instanceof Enum<?> e ? e.name() : value.defaultValue);
                    config.setComment(value.path, String.join("\n", value.comment));
                }
                config.save();
            }
            config.load();
            // A rejected or missing value takes its default only in memory: the file is not
            // rewritten, while Forge corrects the file and saves it.
            for (ConfigValue<?> value : values) {
                value.read(config.get(value.path));
            }
        }
    }

    public static class Builder {

        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = {};

        public Builder push(String name) {
            // A dotted name stays one section here, while Forge splits it into nested sections.
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = comment;
            return this;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(defaultValue, raw -> {
                try {
                    // Names must match case exactly, while Forge's default enum reading ignores
                    // case.
                    return raw instanceof String s ? Enum.valueOf(defaultValue.getDeclaringClass(), s) : null;
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }), name);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(
                String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            // One bad element rejects the whole list, which then reads as the default, while
            // Forge's correction drops only the bad elements.
            return add(new ConfigValue<>(defaultValue, raw -> raw instanceof List<?> list
                    && list.stream().allMatch(elementValidator) ? List.copyOf((List<? extends T>) list) : null), name);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue, raw -> raw instanceof Number n
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null), name);
        }

        private <C extends ConfigValue<?>> C add(C value, String name) {
            ConfigValue<?> added = value;
            added.path = new ArrayList<>(section);
            added.path.add(name);
            added.comment = comment;
            comment = new String[0];
            values.add(added);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {

        private final T defaultValue;
        /** The value read from the file, or null when the file's value is missing or rejected. */
        private final Function<Object, T> reader;
        private List<String> path;
        private String[] comment;
        private T value;

        ConfigValue(T defaultValue, Function<Object, T> reader) {
            this.defaultValue = defaultValue;
            this.reader = reader;
            this.value = defaultValue;
        }

        private void read(Object raw) {
            T read = raw == null ? null : reader.apply(raw);
            value = read != null ? read : defaultValue;
        }

        @Override
        public T get() {
            return value;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {

        EnumValue(T defaultValue, Function<Object, T> reader) {
            super(defaultValue, reader);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        IntValue(int defaultValue, Function<Object, Integer> reader) {
            super(defaultValue, reader);
        }
    }
}
