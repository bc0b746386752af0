/*
 * Pairs each loss-function constant with its code string and resolves codes back to constants
 * through a static map built once when the enum class initialises.
 */
package com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Api
@Experimental
public enum LossFunctionType {
    HINGE("hinge"),
    SQUARED_HINGE("squared_hinge");

    /**
     * Collectors.toMap throws IllegalStateException on a repeated key, so two constants sharing a
     * code would make class initialisation fail.
     */
    private static final Map<String, LossFunctionType> lookupType = Stream
            .of(LossFunctionType.values())
            .collect(Collectors.toMap(LossFunctionType::getCode, Function.identity()));

    private String code;

    LossFunctionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static LossFunctionType get(String code) {
        return lookupType.get(code);
    }

}
