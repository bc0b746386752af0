package com.dorsadex.vds.sdk.ml.sklearn.extratrees.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The function to measure the quality of a split. Supported criteria:
 * <ul>
 * <li>gini - for the Gini impurity</li>
 * <li>entropy - for the information gain</li>
 * </ul>
 * Note: this parameter is tree-specific.
 */
@Api
@Experimental
public enum CriterionType {

    GINI("gini"),

    ENTROPY("entropy");

    /**
     * Collectors.toMap throws on duplicate keys, so each code must stay unique.
     */
    private static final Map<String, CriterionType> lookupType =
            Stream.of(CriterionType.values()).collect(Collectors.toMap(CriterionType::getCode, Function.identity()));

    private String code;

    CriterionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns null, not an exception, when the code is unknown.
     */
    public static CriterionType get(String code) {
        return lookupType.get(code);
    }
}
