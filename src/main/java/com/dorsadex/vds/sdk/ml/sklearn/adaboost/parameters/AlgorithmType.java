/*
 * Pairs each AdaBoost algorithm constant with the code string sent as its setting, and turns a
 * code back into its constant through a map built once when the class loads.
 */
package com.dorsadex.vds.sdk.ml.sklearn.adaboost.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Api
@Experimental
public enum AlgorithmType {
    SUMME("SAMME"),
    SUMMER_R("SAMME.R");

    /**
     * Collectors.toMap throws IllegalStateException during class initialisation if two constants
     * share a code.
     */
    private static final Map<String, AlgorithmType> lookupType = Stream.of(values())
            .collect(Collectors.toMap(AlgorithmType::getCode, Function.identity()));

    private String code;

    AlgorithmType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }


    /**
     * Exact, case-sensitive match; an unknown code or null returns null instead of throwing.
     */
    public static AlgorithmType get(String code) {
        return lookupType.get(code);
    }
}
