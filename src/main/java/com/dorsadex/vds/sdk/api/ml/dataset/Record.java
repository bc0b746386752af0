package com.dorsadex.vds.sdk.api.ml.dataset;

import com.dorsadex.vds.sdk.api.annotation.Api;

import java.util.Map;

/**
 * One item's sparse features, indexed as in the training file.
 */
@Api
public class Record {

    private final Map<Integer, Double> features;

    public Record(Map<Integer, Double> features) {
        this.features = features;
    }

    public Map<Integer, Double> getFeatures() {
        return features;
    }
}
