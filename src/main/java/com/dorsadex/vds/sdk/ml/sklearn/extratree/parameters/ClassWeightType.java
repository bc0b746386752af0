package com.dorsadex.vds.sdk.ml.sklearn.extratree.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Provides possible values for the weights associated with classes.
 */
@Api
@Experimental
public enum ClassWeightType {

    /**
     * A mode of the algorithm, which uses the values of the class label to automatically adjust weights
     * inversely proportional to class frequencies in the input data:
     * {@code n_samples / (n_classes * np.bincount(y))}
     */
    BALANCED("balanced");

    /**
     * Keyed by the lowercase code, not the constant name, so get("balanced") finds BALANCED but
     * get("BALANCED") returns null. For 100 samples split 80/20 over 2 classes, BALANCED gives
     * weights 100/(2*80)=0.625 and 100/(2*20)=2.5.
     */
    private static final Map<String, ClassWeightType> lookupType = Stream.of(ClassWeightType.values())
            .collect(Collectors.toMap(ClassWeightType::getCode, Function.identity()));

    private String code;

    ClassWeightType(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns {@link ClassWeightType} by provided code.
     *
     * @param code code of the class weight type
     * @return class weight type or {@code null} if there is no matching type by provided code
     */
    public static ClassWeightType get(String code) {
        return lookupType.get(code);
    }
}
