/*
 * Maps the single class-weighting option to its stored code and back; get looks the code up in a
 * map built once from values(), so get("balanced") yields BALANCED.
 */
package com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Api
@Experimental
public enum ClassWeightType {

    BALANCED("balanced");

    /**
     * If two constants shared a code, toMap would throw during class initialisation, so each code
     * must stay distinct.
     */
    private static final Map<String, ClassWeightType> lookupType = Stream.of(ClassWeightType.values())
            .collect(Collectors.toMap(ClassWeightType::getCode, Function.identity()));
    private String code;

    ClassWeightType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static ClassWeightType get(String code) {
        return lookupType.get(code);
    }
}
