/*
 * Pairs each neighbor weighting scheme with its lowercase code; the serializer sends the code in
 * its bridge map, and the static lookup maps a code back to its constant.
 */
package com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Api
@Experimental
public enum WeightFunctionType {

    UNIFORM("uniform"),
    DISTANCE("distance");

    private static final Map<String, WeightFunctionType> lookupType = Stream.of(values())
            .collect(Collectors.toMap(WeightFunctionType::getCode, Function.identity()));

    private String code;

    WeightFunctionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns null for any code other than "uniform" or "distance".
     */
    public static WeightFunctionType get(String code) {
        return lookupType.get(code);
    }

}
