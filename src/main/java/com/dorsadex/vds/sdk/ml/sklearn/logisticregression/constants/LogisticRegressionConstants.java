package com.dorsadex.vds.sdk.ml.sklearn.logisticregression.constants;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

/**
 * The utility class contains constants for usage in logistic regression related activities
 */
@Api
@Experimental
public final class LogisticRegressionConstants {

    /**
     * Used to specify the norm(L1 or L2) used in penalization
     */
    public static final String PARAM_PENALTY = "penalty";

    /**
     * Dual or primal formulation
     */
    public static final String PARAM_DUAL = "dual";

    /**
     * Tolerance for stopping criteria
     */
    public static final String PARAM_TOLERANCE = "tol";

    /**
     * Inverse of regularization strength
     */
    public static final String PARAM_PENALTY_COEFFICIENT = "C";

    /**
     * Specifies whether a constant (bias or intercept) should be added to the decision function
     */
    public static final String PARAM_FIT_INTERCEPT = "fit_intercept";

    /**
     * Useful only when the solver ‘liblinear’ is used and self.fit_intercept is set to True.
     */
    public static final String PARAM_INTERCEPT_SCALING = "intercept_scaling";

    /**
     * Weights associated with classes
     */
    public static final String PARAM_CLASS_WEIGHT = "class_weight";

    /**
     * The seed of the pseudo random number generator to use when shuffling the data.
     */
    public static final String PARAM_SEED = "random_state";

    /**
     * Algorithm to use in the optimization problem. For small datasets, ‘liblinear’ is a good choice,
     * whereas ‘sag’ and ‘saga’ are faster for large ones.
     */
    public static final String PARAM_SOLVER = "solver";

    /**
     * Maximum number of iterations taken for the solvers to converge.
     */
    public static final String PARAM_MAX_ITERATIONS = "max_iter";

    /**
     * if the option chosen is ‘ovr’, then a binary problem is fit for each label. For ‘multinomial’
     * the loss minimised is the multinomial loss fit across the entire probability distribution, even
     * when the data is binary. ‘multinomial’ is unavailable when solver=’liblinear’. ‘auto’ selects
     * ‘ovr’ if the data is binary, or if solver=’liblinear’, and otherwise selects ‘multinomial’.
     */
    public static final String PARAM_MULTI_CLASS = "multi_class";

    /**
     * For the liblinear and lbfgs solvers set verbose to any positive number for verbosity.
     */
    public static final String PARAM_VERBOSE = "verbose";

    /**
     * When set to True, reuse the solution of the previous call to fit as initialization, otherwise,
     * just erase the previous solution. Useless for liblinear solver.
     */
    public static final String PARAM_WARM_START = "warm_start";

    /**
     * Number of parallel threads to use for OVA computing.
     */
    public static final String PARAM_JOBS = "n_jobs";

    /**
     * The string values, not the field names, are the keys, and they follow scikit-learn's
     * LogisticRegression argument spellings. For example, PARAM_PENALTY_COEFFICIENT is "C" and
     * PARAM_SEED is "random_state". Rename a field freely, but changing a value changes the key it
     * stands for. The class is final and this constructor is private, so it can be neither
     * subclassed nor instantiated.
     */
    private LogisticRegressionConstants() {
        //Hide from instantiation
    }
}
