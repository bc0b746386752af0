package com.dorsadex.vds.sdk.ml.sklearn.extratree.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Possible values for <b>max features</b> parameter.
 */
@Api
@Experimental
public enum MaxFeaturesType {

    /**
     * Equivalent to {@code sqrt} provided in {@link MaxFeaturesType#SQRT}.
     */
    AUTO("auto"),
    /**
     * <b>max_features</b> will be set {@code sqrt(n_features)}.
     */
    SQRT("sqrt"),
    /**
     * <b>max_features</b> will be set {@code log2(n_features)}.
     */
    LOG2("log2");

    /**
     * Keyed by the lowercase code, so get("AUTO") returns null. AUTO and SQRT have distinct codes,
     * so both stay in the map.
     */
    private static final Map<String, MaxFeaturesType> lookupType = Stream.of(MaxFeaturesType.values())
            .collect(Collectors.toMap(MaxFeaturesType::getCode, Function.identity()));

    private String code;

    MaxFeaturesType(final String code) {
        this.code = code;
    }

    /**
     * For 100 features, "sqrt" (and "auto") consider 10 features per split and "log2" about 6.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns {@link MaxFeaturesType} by provided code.
     *
     * @param code code of the max features type
     * @return max features type or {@code null} if there is no matching max features type by provided code
     */
    public static MaxFeaturesType get(String code) {
        return lookupType.get(code);
    }
}
