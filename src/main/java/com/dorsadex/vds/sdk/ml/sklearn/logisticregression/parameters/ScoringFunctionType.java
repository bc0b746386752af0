/*
 * Enumerates the scorer names a model can be evaluated with, each paired with its lowercase code,
 * and resolves a code back to its constant through a lookup map built once from values(). The
 * blank lines split the constants into regression error and variance scores, classification
 * scores, and clustering agreement scores.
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
public enum ScoringFunctionType {

    EXPLAINED_VARIANCE("explained_variance"),
    R2("r2"),
    /**
     * The neg_ variants are the negated forms of the plain error scores below, so a higher value
     * means a smaller error.
     */
    NEG_MEDIAN_ABSOLUTE_ERROR("neg_median_absolute_error"),
    NEG_MEAN_ABSOLUTE_ERROR("neg_mean_absolute_error"),
    NEG_MEAN_SQUARED_ERROR("neg_mean_squared_error"),
    NEG_MEAN_SQUARED_LOG_ERROR("neg_mean_squared_log_error"),
    MEDIAN_ABSOLUTE_ERROR("median_absolute_error"),
    MEAN_ABSOLUTE_ERROR("mean_absolute_error"),
    MEAN_SQUARED_ERROR("mean_squared_error"),

    ACCURACY("accuracy"),
    PRECISION("precision"),
    PRECISION_MACRO("precision_macro"),
    PRECISION_MICRO("precision_micro"),
    PRECISION_SAMPLES("precision_samples"),
    PRECISION_WEIGHTED("precision_weighted"),
    RECALL("recall"),
    RECALL_MACRO("recall_macro"),
    RECALL_MICRO("recall_micro"),
    RECALL_SAMPLES("recall_samples"),
    RECALL_WEIGHTED("recall_weighted"),
    F1("f1"),
    F1_MACRO("f1_macro"),
    F1_MICRO("f1_micro"),
    F1_SAMPLES("f1_samples"),
    F1_WEIGHTED("f1_weighted"),
    AVERAGE_PRECISION("average_precision"),
    LOG_LOSS("log_loss"),
    NEG_LOG_LOSS("neg_log_loss"),

    ADJUSTED_RAND_SCORE("adjusted_rand_score"),
    HOMOGENEITY_SCORE("homogeneity_score"),
    COMPLETENESS_SCORE("completeness_score"),
    V_MEASURE_SCORE("v_measure_score"),
    MUTUAL_INFO_SCORE("mutual_info_score"),
    ADJUSTED_MUTUAL_INFO_SCORE("adjusted_mutual_info_score"),
    NORMALIZED_MUTUAL_INFO_SCORE("normalized_mutual_info_score"),
    FOWLKES_MALLOWS_SCORE("fowlkes_mallows_score");

    /**
     * This map is built after all constants exist, and toMap throws if two constants share a code,
     * so any new entry needs a fresh code.
     */
    private static final Map<String, ScoringFunctionType> lookupType = Stream.of(ScoringFunctionType.values())
            .collect(Collectors.toMap(ScoringFunctionType::getCode, Function.identity()));
    private String code;

    ScoringFunctionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns null rather than throwing for a code not listed: get("roc_auc") gives null, while
     * get("f1_macro") gives F1_MACRO.
     */
    public static ScoringFunctionType get(String code) {
        return lookupType.get(code);
    }
}
