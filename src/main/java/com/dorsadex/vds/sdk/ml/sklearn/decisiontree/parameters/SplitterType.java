package com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The strategy used to choose the split at each node. Supported strategies are “best” to choose the best split and
 * “random” to choose the best random split.
 */
@Api
@Experimental
public enum SplitterType {

    /**
     * The best split.
     */
    BEST("best"),

    /**
     * The best random split.
     */
    RANDOM("random");

    /**
     * Built once at class initialisation, keyed by lowercase code. Codes must stay unique or
     * Collectors.toMap throws.
     */
    private static final Map<String, SplitterType> lookupType = Stream.of(values())
            .collect(Collectors.toMap(SplitterType::getCode, Function.identity()));

    private String code;

    SplitterType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Looks up by code ("best"), not by constant name; returns null for an unknown code.
     */
    public static SplitterType get(String code) {
        return lookupType.get(code);
    }

}
