package com.dorsadex.vds.sdk.ml.sklearn.gradientboosting;

import com.google.common.base.Preconditions;
import com.google.common.collect.Range;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters.CriterionType;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters.LossFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters.MaxFeaturesType;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters.PresortType;

/**
 * Immutable set of parameters copied from a Builder. The Object fields hold an Integer, a Double
 * or an enum depending on which builder overload was called last, and that runtime type is what
 * tells a count from a fraction.
 */
@Api
@Experimental
@SerializableModel(GradientBoostingClassifierSerializer.class)
public class GradientBoostingClassifier extends BasePythonClassifier {
    /**
     * Fixed model name: the Builder constructor assigns it and the overridden modelName setter
     * ignores any other value, so every instance carries this name.
     */
    private static final String NAME = "sklearn.GradientBoostingClassifier";

    private LossFunctionType loss;
    private double learningRate;
    private int estimators;
    private Integer maxDepth;
    private CriterionType criterion;
    /**
     * Either an Integer count greater than 1 or a Double fraction in (0, 1]. The default is the
     * Integer 2, so it is read as a count.
     */
    private Object minSamplesSplit;
    /**
     * Either an Integer count of at least 1 or a Double fraction in (0, 0.5].
     */
    private Object minSamplesLeaf;
    private double minWeightFractionLeaf;
    private double subsample;
    /**
     * One of a MaxFeaturesType, an Integer of at least 1, or a Double in (0, 1]. The enum overload
     * does not reject null, so this can also be null.
     */
    private Object maxFeatures;
    private Integer maxLeafNodes;
    private double minImpurityDecrease;
    private boolean verbose;
    private boolean warmStart;
    private Integer seed;
    /**
     * Either a PresortType or a Boolean, depending on which overload set it.
     */
    private Object presort;

    /**
     * No checks here: every value was validated by the Builder setter that stored it, and the
     * defaults are assigned directly.
     */
    private GradientBoostingClassifier(Builder builder) {
        super(builder);
        this.loss = builder.loss;
        this.learningRate = builder.learningRate;
        this.estimators = builder.estimators;
        this.maxDepth = builder.maxDepth;
        this.criterion = builder.criterion;
        this.minSamplesSplit = builder.minSamplesSplit;
        this.minSamplesLeaf = builder.minSamplesLeaf;
        this.minWeightFractionLeaf = builder.minWeightFractionLeaf;
        this.subsample = builder.subsample;
        this.maxFeatures = builder.maxFeatures;
        this.maxLeafNodes = builder.maxLeafNodes;
        this.minImpurityDecrease = builder.minImpurityDecrease;
        this.verbose = builder.verbose;
        this.warmStart = builder.warmStart;
        this.seed = builder.seed;
        this.presort = builder.presort;
    }

    public LossFunctionType getLossFunction() {
        return loss;
    }

    public double getLearningRate() {
        return learningRate;
    }

    public int getEstimators() {
        return estimators;
    }

    public Integer getMaxDepth() {
        return maxDepth;
    }

    public CriterionType getCriterion() {
        return criterion;
    }

    /**
     * Callers must test for Integer versus Double to know whether this is a count or a fraction.
     */
    public Object getMinSamplesSplit() {
        return minSamplesSplit;
    }

    public Object getMinSamplesLeaf() {
        return minSamplesLeaf;
    }

    public double getMinWeightFractionLeaf() {
        return minWeightFractionLeaf;
    }

    public double getSubsample() {
        return subsample;
    }

    /**
     * May be a MaxFeaturesType, Integer, Double or null; callers must branch on the runtime type.
     */
    public Object getMaxFeatures() {
        return maxFeatures;
    }

    public Integer getMaxLeafNodes() {
        return maxLeafNodes;
    }

    public double getMinImpurityDecrease() {
        return minImpurityDecrease;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isWarmStart() {
        return warmStart;
    }

    public Integer getSeed() {
        return seed;
    }

    @Deprecated
    public Object getPresort() {
        return presort;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every setter validates its argument when called and throws IllegalArgumentException at once,
     * so a built instance only holds accepted values. With overloaded setters the last call wins.
     */
    public static class Builder extends BasePythonClassifier.Builder<Builder, GradientBoostingClassifier> {

        private LossFunctionType loss = LossFunctionType.DEVIANCE;
        /**
         * The default is 1.0 here, the same value the setter Javadoc states.
         */
        private double learningRate = 1.0;
        private int estimators = 100;
        private Integer maxDepth = 3;
        private CriterionType criterion = CriterionType.FRIEDMAN_MSE;
        /**
         * Boxed as Integer, so the default means "at least 2 samples", not a fraction.
         */
        private Object minSamplesSplit = 2;
        private Object minSamplesLeaf = 1;
        private double minWeightFractionLeaf = 0.;
        private double subsample = 1.0;
        private Object maxFeatures = MaxFeaturesType.AUTO;
        /**
         * null means no limit on leaf nodes.
         */
        private Integer maxLeafNodes = null;
        private double minImpurityDecrease = 0.;
        private boolean verbose = false;
        private boolean warmStart = false;
        /**
         * null leaves the random generator unseeded.
         */
        private Integer seed = null;
        private Object presort = PresortType.AUTO;

        /**
         * The name is assigned to the field directly because the overridden modelName setter is a
         * no-op.
         */
        public Builder() {
            super();
            this.modelName = NAME;
        }

        /**
         * loss : {‘deviance’, ‘exponential’}, optional (default=’deviance’)
         * Loss function to be optimized. ‘deviance’ refers to deviance (= logistic regression) for classification with probabilistic outputs. For
         * loss ‘exponential’ gradient boosting recovers the AdaBoost algorithm.
         *
         * @param lossFunction LossFunctionType instance
         * @return builder
         */
        public Builder lossFunction(LossFunctionType lossFunction) {
            // Null is rejected because the bridge serializer calls getCode() on this value.
            Preconditions.checkArgument(lossFunction != null, "lossFunction must not be null.");
            this.loss = lossFunction;
            return this;
        }

        /**
         * learning_rate : float, optional (default=1.0)
         * <p>
         * Learning rate shrinks the contribution of each tree by learning_rate. There is a trade-off between learning_rate and n_estimators.
         *
         * @param learningRate value greater than 0
         * @return builder
         */
        public Builder learningRate(double learningRate) {
            // Strictly positive; NaN also fails because NaN > 0 is false.
            Preconditions.checkArgument(learningRate > 0, "learningRate must be greater than 0.");
            this.learningRate = learningRate;
            return this;
        }

        /**
         * n_estimators : int (default=100)
         * <p>
         * The number of boosting stages to perform. Gradient boosting is fairly robust to over-fitting so a large number usually results in better
         * performance.
         *
         * @param estimators value greater than 0
         * @return builder
         */
        public Builder estimators(int estimators) {
            Preconditions.checkArgument(estimators > 0, "estimators must be greater than 0.");
            this.estimators = estimators;
            return this;
        }

        /**
         * max_depth : integer, optional (default=3)
         * <p>
         * Maximum depth of the individual regression estimators. The maximum depth limits the number of nodes in the tree. Tune this parameter for
         * best performance; the best value depends on the interaction of the input variables. Ignored if max_leaf_nodes is not None.
         *
         * @param maxDepth value that is null or greater than 0
         * @return builder
         */
        public Builder maxDepth(Integer maxDepth) {
            // null is allowed; 0 and negative depths are rejected.
            Preconditions.checkArgument(maxDepth == null || maxDepth > 0, "maxDepth must be null or greater than 0: %s", maxDepth);
            this.maxDepth = maxDepth;
            return this;
        }

        /**
         * criterion : string, optional (default=’friedman_mse’)
         * <p>
         * The function to measure the quality of a split. Supported criteria are “friedman_mse” for the mean squared error with improvement score by
         * Friedman, “mse” for mean squared error, and “mae” for the mean absolute error. The default value of “friedman_mse” is generally the best
         * as it can provide a better approximation in some cases.
         *
         * @param criterion CriterionType instance
         * @return builder
         */
        public Builder criterion(CriterionType criterion) {
            // Null is rejected because the bridge serializer calls getCode() on this value.
            Preconditions.checkArgument(criterion != null, "criterion must not be null.");
            this.criterion = criterion;
            return this;
        }

        /**
         * min_samples_split : int, float, optional (default=2)
         * <p>
         * The minimum number of samples required to split an internal node:
         * <p>
         * If int, then consider min_samples_split as the minimum number.
         * <p>
         * If float, then min_samples_split is a percentage and ceil(min_samples_split * n_samples) are the minimum number of samples for each
         * split.
         *
         * @param minSamplesSplit value between (0, 1]
         * @return builder
         */
        public Builder minSamplesSplit(double minSamplesSplit) {
            // Open at 0 and closed at 1, so 0.0 is rejected and 1.0 is accepted. NaN is also
            // rejected, because Double ordering puts it above 1.0. Example: 0.1 with 1000 samples
            // gives ceil(100.0) = 100 samples per split.
            Preconditions.checkArgument(Range.openClosed(0.0, 1.0).contains(minSamplesSplit), "minSamplesSplit must be between (0, 1]: %s",
                    minSamplesSplit);
            this.minSamplesSplit = minSamplesSplit;
            return this;
        }

        /**
         * min_samples_split : int, float, optional (default=2)
         * <p>
         * The minimum number of samples required to split an internal node:
         * <p>
         * If int, then consider min_samples_split as the minimum number.
         * <p>
         * If float, then min_samples_split is a percentage and ceil(min_samples_split * n_samples) are the minimum number of samples for each
         * split.
         *
         * @param minSamplesSplit value greater than 1
         * @return builder
         */
        public Builder minSamplesSplit(int minSamplesSplit) {
            // Must be above 1, so 0 and 1 are rejected. A value of 1 is only expressible as the
            // fraction 1.0 through the double overload.
            Preconditions.checkArgument(minSamplesSplit > 1, "minSamplesSplit must be greater than 1: %s", minSamplesSplit);
            this.minSamplesSplit = minSamplesSplit;
            return this;
        }

        /**
         * min_samples_leaf : int, float, optional (default=1)
         * <p>
         * The minimum number of samples required to be at a leaf node. A split point at any depth will only be considered if it leaves at least
         * min_samples_leaf training samples in each of the left and right branches. This may have the effect of smoothing the model, especially in
         * regression.
         * <p>
         * If int, then consider min_samples_leaf as the minimum number.
         * <p>
         * If float, then min_samples_leaf is a percentage and ceil(min_samples_leaf * n_samples) are the minimum number of samples for each node.
         *
         * @param minSamplesLeaf value greater than or equal to 1
         * @return builder
         */
        public Builder minSamplesLeaf(int minSamplesLeaf) {
            // Stored as Integer, which marks it as a count rather than a fraction.
            Preconditions.checkArgument(minSamplesLeaf >= 1, "minSamplesLeaf must be greater than or equal to 1: %s", minSamplesLeaf);
            this.minSamplesLeaf = minSamplesLeaf;
            return this;
        }

        /**
         * min_samples_leaf : int, float, optional (default=1)
         * <p>
         * The minimum number of samples required to be at a leaf node. A split point at any depth will only be considered if it leaves at least
         * min_samples_leaf training samples in each of the left and right branches. This may have the effect of smoothing the model, especially in
         * regression.
         * <p>
         * If int, then consider min_samples_leaf as the minimum number.
         * <p>
         * If float, then min_samples_leaf is a percentage and ceil(min_samples_leaf * n_samples) are the minimum number of samples for each node.
         *
         * @param minSamplesLeaf value between (0, 0.5]
         * @return builder
         */
        public Builder minSamplesLeaf(double minSamplesLeaf) {
            // Capped at 0.5 because both children of a split must hold this fraction. Example: 0.5
            // with 200 samples gives ceil(100.0) = 100 per leaf.
            Preconditions.checkArgument(Range.openClosed(0.0, 0.5).contains(minSamplesLeaf), "minSamplesLeaf must be between (0, 0.5]: %s",
                    minSamplesLeaf);
            this.minSamplesLeaf = minSamplesLeaf;
            return this;
        }

        /**
         * min_weight_fraction_leaf : float, optional (default=0.)
         * <p>
         * The minimum weighted fraction of the sum total of weights (of all the input samples) required to be at a leaf node. Samples have equal
         * weight when sample_weight is not provided.
         *
         * @param minWeightFractionLeaf value between [0, 0.5]
         * @return builder
         */
        public Builder minWeightFractionLeaf(double minWeightFractionLeaf) {
            // Both ends are inclusive; 0.0 is the default and means no weight constraint.
            Preconditions.checkArgument(Range.closed(0.0, 0.5).contains(minWeightFractionLeaf), "minWeightFractionLeaf must be between [0, 0.5]: %s", minWeightFractionLeaf);
            this.minWeightFractionLeaf = minWeightFractionLeaf;
            return this;
        }

        /**
         * subsample : float, optional (default=1.0)
         * <p>
         * The fraction of samples to be used for fitting the individual base learners. If smaller than 1.0, this results in Stochastic Gradient Boosting.
         * subsample interacts with the parameter n_estimators. Choosing subsample < 1.0 leads to a reduction of variance and an increase in bias.
         *
         * @param subsample value between [0, 1]
         * @return builder
         */
        public Builder subsample(double subsample) {
            // Both ends are inclusive, so 0.0 and 1.0 both pass.
            Preconditions.checkArgument(Range.closed(0.0, 1.0).contains(subsample), "subsample must be between [0, 1]: %s", subsample);
            this.subsample = subsample;
            return this;
        }

        /**
         * max_features : int, float, string or None, optional (default=auto)
         * <p>
         * The number of features to consider when looking for the best split:
         * <p>
         * If int, then consider max_features features at each split.
         * <p>
         * If float, then max_features is a percentage and int(max_features * n_features) features are considered at each split.
         * <p>
         * If “auto”, then max_features=sqrt(n_features).
         * <p>
         * If “sqrt”, then max_features=sqrt(n_features).
         * <p>
         * If “log2”, then max_features=log2(n_features).
         * <p>
         * If None, then max_features=n_features.
         * <p>
         * Choosing max_features < n_features leads to a reduction of variance and an increase in bias.
         * <p>
         * Note: the search for a split does not stop until at least one valid partition of the node samples is found, even if it requires to
         * effectively inspect more than max_features features.
         *
         * @param maxFeatures MaxFeaturesType instance
         * @return builder
         */
        public Builder maxFeatures(MaxFeaturesType maxFeatures) {
            // No null check; null is stored as is and passed on unchanged by the serializers.
            this.maxFeatures = maxFeatures;
            return this;
        }

        /**
         * max_features : int, float, string or None, optional (default=auto)
         * <p>
         * The number of features to consider when looking for the best split:
         * <p>
         * If int, then consider max_features features at each split.
         * <p>
         * If float, then max_features is a percentage and int(max_features * n_features) features are considered at each split.
         * <p>
         * If “auto”, then max_features=sqrt(n_features).
         * <p>
         * If “sqrt”, then max_features=sqrt(n_features).
         * <p>
         * If “log2”, then max_features=log2(n_features).
         * <p>
         * If None, then max_features=n_features.
         * <p>
         * Choosing max_features < n_features leads to a reduction of variance and an increase in bias.
         * <p>
         * Note: the search for a split does not stop until at least one valid partition of the node samples is found, even if it requires to
         * effectively inspect more than max_features features.
         *
         * @param maxFeatures value greater than or equal to 1
         * @return builder
         */
        public Builder maxFeatures(int maxFeatures) {
            // Stored as Integer so the serializers keep it apart from the fraction form.
            Preconditions.checkArgument(maxFeatures >= 1, "maxFeature must be greater than or equal to 1: %s", maxFeatures);
            this.maxFeatures = maxFeatures;
            return this;
        }

        /**
         * max_features : int, float, string or None, optional (default=auto)
         * <p>
         * The number of features to consider when looking for the best split:
         * <p>
         * If int, then consider max_features features at each split.
         * <p>
         * If float, then max_features is a percentage and int(max_features * n_features) features are considered at each split.
         * <p>
         * If “auto”, then max_features=sqrt(n_features).
         * <p>
         * If “sqrt”, then max_features=sqrt(n_features).
         * <p>
         * If “log2”, then max_features=log2(n_features).
         * <p>
         * If None, then max_features=n_features.
         * <p>
         * Choosing max_features < n_features leads to a reduction of variance and an increase in bias.
         * <p>
         * Note: the search for a split does not stop until at least one valid partition of the node samples is found, even if it requires to
         * effectively inspect more than max_features features.
         *
         * @param maxFeatures value between (0, 1]
         * @return builder
         */
        public Builder maxFeatures(double maxFeatures) {
            // Open at 0 and closed at 1. Example: 0.25 with 20 features gives int(5.0) = 5
            // features per split.
            Preconditions.checkArgument(Range.openClosed(0.0, 1.0).contains(maxFeatures), "maxFeature must be between (0, 1]: %s", maxFeatures);
            this.maxFeatures = maxFeatures;
            return this;
        }

        /**
         * max_leaf_nodes : int or None, optional (default=None)
         * <p>
         * Grow trees with max_leaf_nodes in best-first fashion. Best nodes are defined as relative reduction in impurity. If None then unlimited
         * number of leaf nodes.
         *
         * @param maxLeafNodes value that is null or greater than 1
         * @return builder
         */
        public Builder maxLeafNodes(Integer maxLeafNodes) {
            // null is allowed; 0 and 1 are rejected.
            Preconditions.checkArgument(maxLeafNodes == null || maxLeafNodes > 1, "maxLeafNodes must be null or greater than 1: %s", maxLeafNodes);
            this.maxLeafNodes = maxLeafNodes;
            return this;
        }

        /**
         * min_impurity_decrease : float, optional (default=0.)
         * <p>
         * A node will be split if this split induces a decrease of the impurity greater than or equal to this value.
         * <p>
         * The weighted impurity decrease equation is the following:
         * <pre>
         * N_t / N * (impurity - N_t_R / N_t * right_impurity
         *                     - N_t_L / N_t * left_impurity)
         * </pre>
         * where N is the total number of samples, N_t is the number of samples at the current node, N_t_L is the number of samples in the left child,
         * and N_t_R is the number of samples in the right child.
         * <p>
         * N, N_t, N_t_R and N_t_L all refer to the weighted sum, if sample_weight is passed.
         *
         * @param minImpurityDecrease value greater than or equal to 0
         * @return builder
         */
        public Builder minImpurityDecrease(double minImpurityDecrease) {
            // NaN is rejected because NaN >= 0 is false.
            Preconditions.checkArgument(minImpurityDecrease >= 0, "minImpurityDecrease must be greater than or equal to 0: %s", minImpurityDecrease);
            this.minImpurityDecrease = minImpurityDecrease;
            return this;
        }

        /**
         * verbose : bool, default: false
         * <p>
         * Enable verbose output. If 1 then it prints progress and performance once in a while (the more trees the lower the frequency). If
         * greater than 1 then it prints progress and performance for every tree.
         *
         * @param verbose true for verbosity
         * @return builder
         */
        public Builder verbose(boolean verbose) {
            // Only on or off can be expressed here, not the numeric verbosity levels described
            // above.
            this.verbose = verbose;
            return this;
        }

        /**
         * warm_start : bool, default: False
         * <p>
         * When set to True, reuse the solution of the previous call to fit and add more estimators to the ensemble, otherwise, just erase the
         * previous solution.
         *
         * @param warmStart true for using results from previous run
         * @return builder
         */
        public Builder warmStart(boolean warmStart) {
            this.warmStart = warmStart;
            return this;
        }

        /**
         * random_state : int, RandomState instance or None, optional (default=None)
         * <p>
         * If int, random_state is the seed used by the random number generator; If RandomState instance, random_state is the random number
         * generator; If None, the random number generator is the RandomState instance used by np.random.
         *
         * @param seed null or value greater than or equal to 0
         * @return builder
         */
        public Builder seed(Integer seed) {
            // null is allowed; negative seeds are rejected.
            Preconditions.checkArgument(seed == null || seed >= 0, "seed must be null or greater than or equal to 0.");
            this.seed = seed;
            return this;
        }

        /**
         * presort : bool or ‘auto’, optional (default=’auto’)
         * <p>
         * Whether to presort the data to speed up the finding of best splits in fitting. Auto mode by default will use presorting on dense data
         * and default to normal sorting on sparse data. Setting presort to true on sparse data will raise an error.
         *
         * @param presort PresortType derivative -> auto
         * @return builder
         */
        @Deprecated
        public Builder presort(PresortType presort) {
            // No null check. This overload and the boolean one share the Object field, so the last
            // call decides the stored type.
            this.presort = presort;
            return this;
        }

        /**
         * presort : bool or ‘auto’, optional (default=’auto’)
         * <p>
         * Whether to presort the data to speed up the finding of best splits in fitting. Auto mode by default will use presorting on dense data
         * and default to normal sorting on sparse data. Setting presort to true on sparse data will raise an error.
         *
         * @param presort PresortType derivative -> false
         * @return builder
         */
        @Deprecated
        public Builder presort(boolean presort) {
            this.presort = presort;
            return this;
        }

        @Override
        public Builder modelName(String name) {
            // Returns this without storing the argument, so fluent chains still work while the
            // name stays fixed to NAME.
            return this; //do not allow setting name
        }

        @Override
        public GradientBoostingClassifier build() {
            // No further validation is done, since each setter already checked its argument.
            return new GradientBoostingClassifier(this);
        }
    }
}
