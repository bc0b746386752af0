package com.dorsadex.automl.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Reads back the parameters that the serializers' {@code saveToMap} wrote with {@code String.valueOf}.
 * Each method returns whether it applied a value: a missing value (null) or one that the parser rejects applies nothing.
 */
public final class ParseUtils {

    private static final String NULL = "null";
    private static final String LIST_START = "[";
    private static final String LIST_END = "]";
    private static final String LIST_SEPARATOR = ",";

    private ParseUtils() {
    }

    /**
     * The text {@code "null"} gives the consumer null.
     */
    public static <T> boolean parseNullableAndApply(String value, Function<String, T> parser, Consumer<T> consumer) {
        if (NULL.equals(value)) {
            consumer.accept(null);
            return true;
        }
        return parseNotNullableAndApply(value, parser, consumer);
    }

    /**
     * The text {@code "null"} applies nothing.
     */
    public static <T> boolean parseNotNullableAndApply(String value, Function<String, T> parser, Consumer<T> consumer) {
        if (value == null || NULL.equals(value)) {
            return false;
        }
        T parsed;
        try {
            parsed = parser.apply(value);
        } catch (IllegalArgumentException e) {
            return false;
        }
        consumer.accept(parsed);
        return true;
    }

    public static boolean parseStrictBoolean(String value) {
        if ("true".equals(value)) {
            return true;
        }
        if ("false".equals(value)) {
            return false;
        }
        throw new IllegalArgumentException("Not a boolean: " + value);
    }

    public static boolean parseIntOrDoubleAndApply(String value, Consumer<Integer> intConsumer,
                                                   Consumer<Double> doubleConsumer) {
        return parseNotNullableAndApply(value, Integer::parseInt, intConsumer)
                || parseNotNullableAndApply(value, Double::parseDouble, doubleConsumer);
    }

    /**
     * The text {@code "null"} gives the enum consumer null.
     */
    public static <E extends Enum<E>> boolean parseIntOrDoubleOrEnumAndApply(String value, Consumer<Integer> intConsumer,
                                                                             Consumer<Double> doubleConsumer,
                                                                             Consumer<E> enumConsumer, Class<E> enumClass) {
        return parseIntOrDoubleAndApply(value, intConsumer, doubleConsumer)
                || parseNullableAndApply(value, it -> Enum.valueOf(enumClass, it), enumConsumer);
    }

    /**
     * Reads a list written as {@code [a, b]} with {@code elementParser}, else an enum constant of {@code enumClass}
     * (the enum parts may be null). The text {@code "null"} gives the list consumer null.
     */
    public static <T, E extends Enum<E>> boolean parseEnumOrListAndApply(String value, Function<String, T> elementParser,
                                                                         Consumer<List<T>> listConsumer,
                                                                         Consumer<E> enumConsumer, Class<E> enumClass) {
        if (NULL.equals(value)) {
            listConsumer.accept(null);
            return true;
        }
        if (value != null && value.startsWith(LIST_START) && value.endsWith(LIST_END)) {
            return parseNotNullableAndApply(value, it -> parseList(it, elementParser), listConsumer);
        }
        return enumClass != null && parseNotNullableAndApply(value, it -> Enum.valueOf(enumClass, it), enumConsumer);
    }

    private static <T> List<T> parseList(String value, Function<String, T> elementParser) {
        List<T> list = new ArrayList<>();
        String elements = value.substring(LIST_START.length(), value.length() - LIST_END.length()).trim();
        if (!elements.isEmpty()) {
            for (String element : elements.split(LIST_SEPARATOR)) {
                list.add(elementParser.apply(element.trim()));
            }
        }
        return list;
    }
}
