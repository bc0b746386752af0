/*
 * Lists the named strategies for how many features a split may consider, each tied to a lowercase
 * code, with a static reverse lookup from code to constant.
 */
package com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Number of features to consider when looking for the best split.
 */
@Api
@Experimental
public enum MaxFeaturesType {

    AUTO("auto"),
    SQRT("sqrt"),
    LOG2("log2");

    private static final Map<String, MaxFeaturesType> lookupType = Stream.of(values())
            .collect(Collectors.toMap(MaxFeaturesType::getCode, Function.identity()));

    private String code;

    MaxFeaturesType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns null rather than throwing for a code not in the table, so get("LOG2") yields null
     * and callers must check it.
     */
    public static MaxFeaturesType get(String code) {
        return lookupType.get(code);
    }

}
