/*
 * Pairs each multi-class strategy constant with its code string and resolves codes back to
 * constants through a static map filled once at class initialisation.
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
public enum MultiClassType {
    OVR("ovr"),
    CRAMMER_SINGER("crammer_singer");

    private static final Map<String, MultiClassType> lookupType = Stream
            .of(MultiClassType.values())
            .collect(Collectors.toMap(MultiClassType::getCode, Function.identity()));

    private String code;

    MultiClassType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Lookup is exact and case-sensitive: "ovr" gives OVR, while "OVR" or an unknown code gives
     * null.
     */
    public static MultiClassType get(String code) {
        return lookupType.get(code);
    }

}
