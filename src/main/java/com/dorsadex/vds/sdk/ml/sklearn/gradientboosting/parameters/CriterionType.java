/*
 * Maps each split-quality criterion to its lowercase code string, and back again through a static
 * lookup built once from all constants when the enum is initialized.
 */
package com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Type of the function to measure the quality of a split in decision trees.
 */
@Api
@Experimental
public enum CriterionType {

    FRIEDMAN_MSE("friedman_mse"),
    MSE("mse"),
    MAE("mae");

    /**
     * Collectors.toMap throws on duplicate keys, so two constants sharing a code would make class
     * initialization fail.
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

    public static CriterionType get(String code) {
        return lookupType.get(code);
    }

}
