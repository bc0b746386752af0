/*
 * Pairs each penalty constant with its code string and resolves codes back to constants through a
 * static map built once at class initialisation.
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
public enum PenaltyType {
    L1("l1"),
    L2("l2");

    private static final Map<String, PenaltyType> lookupType = Stream
            .of(PenaltyType.values())
            .collect(Collectors.toMap(PenaltyType::getCode, Function.identity()));

    private String code;

    PenaltyType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Matching is exact: "l2" gives L2, while "L2" gives null.
     */
    public static PenaltyType get(String code) {
        return lookupType.get(code);
    }

}
