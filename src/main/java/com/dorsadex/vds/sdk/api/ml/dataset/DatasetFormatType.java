package com.dorsadex.vds.sdk.api.ml.dataset;

import com.dorsadex.vds.sdk.api.annotation.Api;

/**
 * The formats a training file given to fit may be in.
 */
@Api
public enum DatasetFormatType {
    /**
     * SVM-light text: one item a line, {@code label index:value ...}, feature indices from 1.
     */
    SVM_ONE_BASED
}
