package com.dorsadex.vds.sdk.api.ml;

import com.dorsadex.vds.sdk.api.annotation.Api;

/**
 * A model that learns from a dataset and predicts the label of a record.
 */
@Api
public interface Classifier {
}
