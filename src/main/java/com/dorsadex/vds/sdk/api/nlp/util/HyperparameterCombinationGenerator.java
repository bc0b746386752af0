/*
 * Turns lists of hyper-parameter choices into every combination through one shared product
 * routine, which takes a join for its element type. Plain args are joined with a space.
 * Definitions join their args with a space and their explanations with ", ".
 * zipArgsWithDefinitions pairs parallel lists by index into definitions, ready to feed to the
 * product.
 */
package com.dorsadex.vds.sdk.api.nlp.util;

import com.google.common.base.Preconditions;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.nlp.classifier.ParametersCombinationDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BinaryOperator;

/**
 * Builds the cartesian product of hyper-parameter values, in order: the first list varies slowest.
 * Empty lists are left out of the product.
 */
@Api
public final class HyperparameterCombinationGenerator {

    private static final String ARGS_SEPARATOR = " ";
    private static final String DEFINITIONS_SEPARATOR = ", ";

    private HyperparameterCombinationGenerator() {
    }

    @SafeVarargs
    public static List<String> generateArgsCombinations(List<String>... argsLists) {
        // Arrays.asList views the varargs array. Calling with no lists at all returns an empty
        // list.
        return generateArgsCombinations(Arrays.asList(argsLists));
    }

    public static List<String> generateArgsCombinations(List<List<String>> argsLists) {
        // For example, ["C 1", "C 10"], [], ["penalty l1", "penalty l2"] skips the empty list and
        // gives "C 1 penalty l1", "C 1 penalty l2", "C 10 penalty l1", "C 10 penalty l2".
        return product(argsLists, (args, value) -> args + ARGS_SEPARATOR + value);
    }

    @SafeVarargs
    public static List<ParametersCombinationDefinition> generateArgsWithDefinitionCombinations(
            List<ParametersCombinationDefinition>... argsWithDefinitionsLists) {
        return generateArgsWithDefinitionCombinations(Arrays.asList(argsWithDefinitionsLists));
    }

    public static List<ParametersCombinationDefinition> generateArgsWithDefinitionCombinations(
            List<List<ParametersCombinationDefinition>> argsWithDefinitionsLists) {
        return product(argsWithDefinitionsLists, (combination, value) -> new ParametersCombinationDefinition(
                combination.getArgs() + ARGS_SEPARATOR + value.getArgs(),
                combination.getDefinition() + DEFINITIONS_SEPARATOR + value.getDefinition()));
    }

    public static List<ParametersCombinationDefinition> zipArgsWithDefinitions(List<String> args, List<String> definitions) {
        // Elements pair by index, so a size mismatch fails early with IllegalArgumentException
        // naming both sizes.
        Preconditions.checkArgument(args.size() == definitions.size(),
                "args and definitions must have the same size: %s, %s", args.size(), definitions.size());
        List<ParametersCombinationDefinition> zipped = new ArrayList<>();
        for (int i = 0; i < args.size(); i++) {
            zipped.add(new ParametersCombinationDefinition(args.get(i), definitions.get(i)));
        }
        return zipped;
    }

    private static <T> List<T> product(List<List<T>> valuesLists, BinaryOperator<T> join) {
        // The result starts empty, and the first non-empty list is taken as is, with no join
        // applied. Each later list multiplies the count, so sizes 2, 3 and 4 give 24 combinations.
        List<T> combinations = Collections.emptyList();
        for (List<T> values : valuesLists) {
            // Null lists are skipped as well as empty ones.
            if (values == null || values.isEmpty()) {
                continue;
            }
            if (combinations.isEmpty()) {
                combinations = values;
                continue;
            }
            List<T> product = new ArrayList<>();
            for (T combination : combinations) {
                for (T value : values) {
                    product.add(join.apply(combination, value));
                }
            }
            combinations = product;
        }
        // The copy keeps callers from getting an input list back when only one list is non-empty,
        // or the immutable empty list when none is.
        return new ArrayList<>(combinations);
    }
}
