package com.dorsadex.vds.sdk.ml.sklearn.extratree.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Provides possible string representations of criterion parameters.
 */
@Api
@Experimental
public enum CriterionType {

    /**
     * Gini impurity.
     */
    GINI("gini"),
    /**
     * Information gain.
     */
    ENTROPY("entropy");

    /**
     * Keyed by code, so lookup is case-sensitive. toMap throws during class initialisation if two
     * constants ever share a code.
     */
    private static final Map<String, CriterionType> lookupType = Stream.of(CriterionType.values())
            .collect(Collectors.toMap(CriterionType::getCode, Function.identity()));

    private String code;

    CriterionType(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns {@link CriterionType} by provided code.
     *
     * @param code code of the criterion type
     * @return criterion type or {@code null} if there is no matching criterion type by provided code
     */
    public static CriterionType get(String code) {
        // "GINI" is not a code and returns null. CriterionType.valueOf takes the constant name
        // instead.
        return lookupType.get(code);
    }
}
