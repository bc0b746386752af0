/*
 * Defines the parameter-name keys for AdaBoost settings, spelled as scikit-learn's argument names;
 * the private constructor stops anyone from creating an instance.
 */
package com.dorsadex.vds.sdk.ml.sklearn.adaboost.constant;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

@Api
@Experimental
public final class AdaBoostConstants {
    public static final String PARAM_NUMBER_OF_ESTIMATORS = "n_estimators";
    public static final String PARAM_LEARNING_RATE = "learning_rate";
    public static final String PARAM_ALGORITHM = "algorithm";
    public static final String PARAM_SEED = "random_state";

    private AdaBoostConstants() {
    }
}
