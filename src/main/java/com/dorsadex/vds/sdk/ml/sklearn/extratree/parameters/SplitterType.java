package com.dorsadex.vds.sdk.ml.sklearn.extratree.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Provides possible string representations of splitter parameters.
 */
@Api
@Experimental
public enum SplitterType {

    /**
     * Setting parameter {@link SplitterType#BEST} results in choosing the best split.
     * All the features will be considered when looking for the best split.
     */
    BEST("best"),
    /**
     * Setting parameter {@link SplitterType#RANDOM} results in choosing the random split.
     * A subset of randomly chosen features will be looked for the best split.
     */
    RANDOM("random");

    /**
     * Keyed by code rather than constant name. Duplicate codes would make toMap fail when the enum
     * is first loaded.
     */
    private static final Map<String, SplitterType> lookupType = Stream.of(SplitterType.values())
            .collect(Collectors.toMap(SplitterType::getCode, Function.identity()));

    private String code;

    SplitterType(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns {@link SplitterType} by provided code.
     *
     * @param code code of the splitter type
     * @return splitter type or {@code null} if there is no matching splitter type by provided code
     */
    public static SplitterType get(String code) {
        // Lookup is case-sensitive, and unknown codes give null. Use valueOf for constant names
        // such as "RANDOM".
        return lookupType.get(code);
    }
}
