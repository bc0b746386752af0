/*
 * Checks ParseUtils by logging each value a consumer receives, tagged with its kind, in the list
 * applied. The assertions then show which consumer got what, and that rejected input applied
 * nothing. JUnit makes a new instance for each test, so applied starts empty every time.
 */
package com.dorsadex.automl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.vds.sdk.ml.dp.bolton.linear.parameters.SampleWeightsType;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.MaxFeaturesType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class ParseUtilsTest {

    private final List<Object> applied = new ArrayList<>();

    /**
     * A null value is logged as "kind:null" through string concatenation.
     */
    private <T> Consumer<T> into(String kind) {
        return value -> applied.add(kind + ":" + value);
    }

    @Test
    void nullableAndNotNullableFormsDifferOnlyOnTheTextNull() {
        assertFalse(ParseUtils.parseNullableAndApply(null, Integer::parseInt, into("int")));
        assertFalse(ParseUtils.parseNotNullableAndApply(null, Integer::parseInt, into("int")));
        assertFalse(ParseUtils.parseNotNullableAndApply("null", Integer::parseInt, into("int")));
        // "abc" makes Integer.parseInt throw NumberFormatException, which is an
        // IllegalArgumentException, so it is rejected.
        assertFalse(ParseUtils.parseNullableAndApply("abc", Integer::parseInt, into("int")));
        assertTrue(applied.isEmpty());

        assertTrue(ParseUtils.parseNullableAndApply("null", Integer::parseInt, into("int")));
        assertTrue(ParseUtils.parseNotNullableAndApply("7", Integer::parseInt, into("int")));
        assertEquals(List.of("int:null", "int:7"), applied);
    }

    @Test
    void strictBooleanTakesOnlyTrueAndFalse() {
        assertTrue(ParseUtils.parseStrictBoolean("true"));
        assertFalse(ParseUtils.parseStrictBoolean("false"));
        assertThrows(IllegalArgumentException.class, () -> ParseUtils.parseStrictBoolean("TRUE"));
        // "1" makes parseStrictBoolean throw; the exception is caught, so nothing is applied.
        assertFalse(ParseUtils.parseNotNullableAndApply("1", ParseUtils::parseStrictBoolean, into("bool")));
        assertTrue(applied.isEmpty());
    }

    @Test
    void intDoubleAndEnumConstantEachReachTheirOwnConsumer() {
        // Trace of each value: "3" goes to int. "0.5" fails as int and goes to double. "SQRT"
        // fails both and becomes the enum constant. "null" skips int and double and gives the enum
        // consumer null. "sqrt" fails Enum.valueOf, which is case-sensitive, and applies nothing.
        for (String value : List.of("3", "0.5", "SQRT", "null", "sqrt")) {
            ParseUtils.parseIntOrDoubleOrEnumAndApply(value, into("int"), into("double"), into("enum"),
                    MaxFeaturesType.class);
        }
        assertEquals(List.of("int:3", "double:0.5", "enum:SQRT", "enum:null"), applied);

        // "2.0" is not an int, so it goes to double.
        assertTrue(ParseUtils.parseIntOrDoubleAndApply("2.0", into("int"), into("double")));
        assertFalse(ParseUtils.parseIntOrDoubleAndApply("null", into("int"), into("double")));
        // The last entry is still from "2.0", because "null" added nothing.
        assertEquals("double:2.0", applied.get(applied.size() - 1));
    }

    @Test
    void listOrEnumReadsWhatTheSerializersWrote() {
        // convertListToString writes "[1.0, 2.5]", which is parsed back into a list that prints
        // the same.
        ParseUtils.parseEnumOrListAndApply(CommonUtils.convertListToString(List.of(1.0, 2.5), String::valueOf),
                Double::parseDouble, into("list"), into("enum"), SampleWeightsType.class);
        ParseUtils.parseEnumOrListAndApply(String.valueOf(SampleWeightsType.BALANCED),
                Double::parseDouble, into("list"), into("enum"), SampleWeightsType.class);
        // A null enum class is fine here because "null" and list text never reach the enum branch.
        ParseUtils.parseEnumOrListAndApply("null", Double::parseDouble, into("list"), null, null);
        // "[]" trims down to nothing and yields an empty list.
        ParseUtils.parseEnumOrListAndApply("[]", Double::parseDouble, into("list"), null, null);
        assertEquals(List.of("list:[1.0, 2.5]", "enum:BALANCED", "list:null", "list:[]"), applied);

        // "x" fails Double.parseDouble inside parseList, so the whole list is rejected.
        assertFalse(ParseUtils.parseEnumOrListAndApply("[1.0, x]", Double::parseDouble, into("list"), null, null));
        // This text is not a list and the enum class is null, so the result is false.
        assertFalse(ParseUtils.parseEnumOrListAndApply("BALANCED", Double::parseDouble, into("list"), null, null));
        assertNull(CommonUtils.convertListToString(null, String::valueOf));
        // Still 4 entries, because neither failure added one.
        assertEquals(4, applied.size());
    }
}
