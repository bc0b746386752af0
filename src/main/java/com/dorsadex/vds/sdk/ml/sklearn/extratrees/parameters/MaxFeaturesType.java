package com.dorsadex.vds.sdk.ml.sklearn.extratrees.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The number of features to consider when looking for the best split.
 * <p>
 * If float, then max_features is a percentage and int(max_features * n_features) features are considered at each split.
 * <p>
 * If auto, then max_features=sqrt(n_features).
 * <p>
 * If sqrt, then max_features=sqrt(n_features) (same as auto).
 * <p>
 * If log2, then max_features=log2(n_features).
 * <p>
 * If None, then max_features=n_features.
 * <p>
 * Note: the search for a split does not stop until at least one valid partition of the node samples is found, even if it requires to effectively inspect
 * more than max_features features.
 */
@Api
@Experimental
public enum MaxFeaturesType {

    /**
     * AUTO and SQRT describe the same rule but need distinct codes, or building lookupType fails
     * on the duplicate key.
     */
    AUTO("auto"),

    SQRT("sqrt"),

    LOG2("log2");

    private static final Map<String, MaxFeaturesType> lookupType =
            Stream.of(MaxFeaturesType.values()).collect(Collectors.toMap(MaxFeaturesType::getCode, Function.identity()));

    private String code;

    MaxFeaturesType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns null for an unrecognised code; callers must check before use.
     */
    public static MaxFeaturesType get(String code) {
        return lookupType.get(code);
    }
}
