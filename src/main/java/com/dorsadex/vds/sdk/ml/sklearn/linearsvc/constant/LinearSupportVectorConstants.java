/*
 * Holds the string keys for linear support vector model parameters, spelled like scikit-learn
 * keyword names. The class is final and has a private constructor, so it is never instantiated or
 * extended and only its constants are used.
 */
package com.dorsadex.vds.sdk.ml.sklearn.linearsvc.constant;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

@Api
@Experimental
public final class LinearSupportVectorConstants {

  private LinearSupportVectorConstants() {}

  public static final String PARAM_PENALTY = "penalty";
  public static final String PARAM_LOSS = "loss";
  public static final String PARAM_DUAL = "dual";
  public static final String PARAM_TOLERANCE  = "tol";
  /**
   * The key is the single upper-case letter C, and a lower-case c would not match.
   */
  public static final String PARAM_PENALTY_COEFFICIENT = "C";
  public static final String PARAM_MULTI_CLASS  = "multi_class";
  public static final String PARAM_FIT_INTERCEPT  = "fit_intercept";
  public static final String PARAM_INTERCEPT_SCALING = "intercept_scaling";
  public static final String PARAM_CLASS_WEIGHT = "class_weight";
  public static final String PARAM_VERBOSE = "verbose";
  /**
   * The Java name says seed, but the key it stands for is random_state.
   */
  public static final String PARAM_SEED = "random_state";
  public static final String PARAM_MAX_ITERATIONS = "max_iter";

}
