package com.dorsadex.vds.sdk.ml.sklearn.extratrees.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Weights associated with classes in the form {class_label: weight}.
 * <p>
 * If not given, all classes are supposed to have weight one.
 * <p>
 * The <code>balanced</code> mode uses the values of <code>y</code> to automatically adjust weights inversely proportional to class frequencies in the input
 * data as <code>n_samples / (n_classes * np.bincount(y))</code>.
 * <p>
 * The <code>balanced_subsample</code> mode is the same as "balanced" except that weights are computed based on the bootstrap sample for every tree grown.
 * <p>
 * For multi-output, the weights of each column of y will be multiplied.
 * <p>
 * Note that these weights will be multiplied with sample_weight (passed through the fit method) if sample_weight is specified.
 */
@Api
@Experimental
public enum ClassWeightType {

    /**
     * The code string is what saveToBridgeMap-style serializers send, while valueOf parsing uses
     * the constant name; both must stay stable.
     */
    BALANCED("balanced"),

    BALANCED_SUBSAMPLE("balanced_subsample");

    /**
     * Collectors.toMap throws IllegalStateException on a duplicate key, so two constants with the
     * same code would fail class initialization.
     */
    private static final Map<String, ClassWeightType> lookupType =
            Stream.of(ClassWeightType.values()).collect(Collectors.toMap(ClassWeightType::getCode, Function.identity()));

    private String code;

    ClassWeightType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns null for an unknown or null code instead of throwing.
     */
    public static ClassWeightType get(String code) {
        return lookupType.get(code);
    }
}
