package com.dorsadex.automl.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class CommonUtils {

    private static final ObjectMapper YAML_MAPPER = new ObjectMapper(new YAMLFactory());

    private CommonUtils() {
    }

    /**
     * Writes {@code object} as YAML to {@code path}, creating its folder.
     */
    public static void saveToYamlFile(Object object, Path path) {
        try {
            Path parent = path.toAbsolutePath().getParent();
            Files.createDirectories(parent);
            YAML_MAPPER.writeValue(path.toFile(), object);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T loadFromYamlFile(Path path, Class<T> type) {
        try {
            return YAML_MAPPER.readValue(path.toFile(), type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * An enum becomes its code; anything else stays as it is.
     */
    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> Object convertEnumToStringOrValue(Object value, Function<E, String> codeGetter) {
        if (value instanceof Enum) {
            return codeGetter.apply((E) value);
        }
        return value;
    }

    /**
     * Writes a list as {@code [a, b]}, the form that {@link ParseUtils#parseEnumOrListAndApply} reads; null stays null.
     */
    public static <T> String convertListToString(List<T> list, Function<T, String> toString) {
        if (list == null) {
            return null;
        }
        return list.stream().map(toString).collect(Collectors.joining(", ", "[", "]"));
    }
}
