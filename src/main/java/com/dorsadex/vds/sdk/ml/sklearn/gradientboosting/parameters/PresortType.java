package com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This option toggles sorting of samples on features to speed up the finding of the best splits in fitting.
 */
@Api
@Deprecated
@Experimental
public enum PresortType {

    /**
     * This is the only constant, so get returns AUTO for "auto" and null for any other code.
     */
    AUTO("auto");

    /**
     * Built at class load like the other parameter enums. Adding a constant with a repeated code
     * would break initialisation.
     */
    private static final Map<String, PresortType> lookupType = Stream.of(values())
            .collect(Collectors.toMap(PresortType::getCode, Function.identity()));

    private String code;

    PresortType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static PresortType get(String code) {
        return lookupType.get(code);
    }

}
