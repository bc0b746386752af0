package com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The function to measure the quality of a split. Supported criteria are “gini” for the Gini impurity and “entropy” for
 * the information gain.
 */
@Api
@Experimental
public enum CriterionType {

    /**
     * The Gini Impurity.
     */
    GINI("gini"),

    /**
     * The Information Gain.
     */
    ENTROPY("entropy");

    /**
     * Built once at class initialisation, keyed by lowercase code. A duplicate code would make
     * Collectors.toMap throw during class initialisation.
     */
    private static final Map<String, CriterionType> lookupType = Stream.of(values())
            .collect(Collectors.toMap(CriterionType::getCode, Function.identity()));

    private String code;

    CriterionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Looks up by code ("gini"), not by name ("GINI"); an unknown code returns null.
     */
    public static CriterionType get(String code) {
        return lookupType.get(code);
    }
}
