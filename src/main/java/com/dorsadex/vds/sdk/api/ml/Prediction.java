package com.dorsadex.vds.sdk.api.ml;

import com.dorsadex.vds.sdk.api.annotation.Api;

import java.util.Map;

/**
 * The answer of a classifier for one record: the label, and the probability of each label where the model gives them.
 */
@Api
public class Prediction {

    private final String label;
    private final Map<String, Double> probabilities;

    public Prediction(String label, Map<String, Double> probabilities) {
        this.label = label;
        this.probabilities = probabilities;
    }

    public String getLabel() {
        return label;
    }

    public Map<String, Double> getProbabilities() {
        return probabilities;
    }
}
