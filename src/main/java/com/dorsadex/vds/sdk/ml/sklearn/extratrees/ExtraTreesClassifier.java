package com.dorsadex.vds.sdk.ml.sklearn.extratrees;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.common.collect.Range;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.extratrees.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.extratrees.parameters.CriterionType;
import com.dorsadex.vds.sdk.ml.sklearn.extratrees.parameters.MaxFeaturesType;

/**
 * Builds immutable {@link ExtraTreesClassifier} based on the scikit-learn's ExtraTreesClassifier
 * classifier.
 * <p>
 * This classifier fits a number of randomized decision trees on various sub-samples of the data
 * and averages their predictions.
 * <p>
 * The nested builder provides a fluent way of building a model. You can use
 * {@link ExtraTreesClassifierSerializer} to save/load model.
 */
@Api
@Experimental
@SerializableModel(ExtraTreesClassifierSerializer.class)
public class ExtraTreesClassifier extends BasePythonClassifier {
    private static final String NAME = "sklearn.ExtraTreesClassifier";

    // PARAMETERS
    private int estimators;
    private CriterionType criterion;
    /**
     * Holds an Integer count (>= 1), a Double fraction in (0, 1] or a MaxFeaturesType. The runtime
     * type carries the meaning, so readers must test it with instanceof.
     */
    private Object maxFeatures;
    /**
     * null means depth is unbounded; otherwise the value is > 0.
     */
    private Integer maxDepth;
    /**
     * An Integer is a sample count (> 1) and a Double is a fraction in (0, 1], so 2 and 1.0 are
     * not interchangeable.
     */
    private Object minSamplesSplit;
    /**
     * Either an Integer count >= 1 or a Double fraction in (0, 0.5].
     */
    private Object minSamplesLeaf;
    private double minWeightFractionLeaf;
    private Integer maxLeafNodes;
    private double minImpurityDecrease;
    private boolean bootstrap;
    private boolean oobScore;
    /**
     * Either -1 or >= 1; 0 is never stored.
     */
    private int jobs;
    /**
     * null leaves the random state unseeded; non-null values are >= 0.
     */
    private Integer seed;
    private boolean verbose;
    private boolean warmStart;
    /**
     * null means every class keeps weight 1.0.
     */
    private ClassWeightType classWeight;

    /**
     * Every field is copied once, and no setters exist, so later builder calls do not change a
     * built instance.
     */
    private ExtraTreesClassifier(ExtraTreesClassifier.Builder builder) {
        super(builder);
        this.estimators = builder.estimators;
        this.criterion = builder.criterion;
        this.maxFeatures = builder.maxFeatures;
        this.maxDepth = builder.maxDepth;
        this.minSamplesSplit = builder.minSamplesSplit;
        this.minSamplesLeaf = builder.minSamplesLeaf;
        this.minWeightFractionLeaf = builder.minWeightFractionLeaf;
        this.maxLeafNodes = builder.maxLeafNodes;
        this.minImpurityDecrease = builder.minImpurityDecrease;
        this.bootstrap = builder.bootstrap;
        this.oobScore = builder.oobScore;
        this.jobs = builder.jobs;
        this.seed = builder.seed;
        this.verbose = builder.verbose;
        this.warmStart = builder.warmStart;
        this.classWeight = builder.classWeight;
    }

    public int getEstimators() {
        return estimators;
    }

    public CriterionType getCriterion() {
        return criterion;
    }

    public Object getMaxFeatures() {
        return maxFeatures;
    }

    public Integer getMaxDepth() {
        return maxDepth;
    }

    public Object getMinSamplesSplit() {
        return minSamplesSplit;
    }

    public Object getMinSamplesLeaf() {
        return minSamplesLeaf;
    }

    public double getMinWeightFractionLeaf() {
        return minWeightFractionLeaf;
    }

    public Integer getMaxLeafNodes() {
        return maxLeafNodes;
    }

    public double getMinImpurityDecrease() {
        return minImpurityDecrease;
    }

    public boolean isBootstrap() {
        return bootstrap;
    }

    public boolean isOobScore() {
        return oobScore;
    }

    public int getJobs() {
        return jobs;
    }

    public Integer getSeed() {
        return seed;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isWarmStart() {
        return warmStart;
    }

    public ClassWeightType getClassWeight() {
        return classWeight;
    }

    public static ExtraTreesClassifier.Builder builder() {
        return new ExtraTreesClassifier.Builder();
    }

    public static class Builder extends BasePythonClassifier.Builder<ExtraTreesClassifier.Builder, ExtraTreesClassifier> {

        /**
         * These defaults apply to any setter that is never called. maxDepth, maxLeafNodes, seed
         * and classWeight default to null.
         */
        private int estimators = 10;
        private CriterionType criterion = CriterionType.GINI;
        private Object maxFeatures = MaxFeaturesType.AUTO;
        private Integer maxDepth;
        private Object minSamplesSplit = 2;
        private Object minSamplesLeaf = 1;
        private double minWeightFractionLeaf = 0.0;
        private Integer maxLeafNodes = null;
        private double minImpurityDecrease = 0;
        private boolean bootstrap = false;
        private boolean oobScore = false;
        private int jobs = 1;
        private Integer seed = null;
        private boolean verbose = false;
        private boolean warmStart = false;
        private ClassWeightType classWeight = null;

        public Builder() {
            // The name is fixed here. modelName(String) below ignores its argument, so it cannot
            // be replaced through the fluent API.
            modelName = NAME;
        }

        /**
         * Number of trees in the forest.
         *
         * @param estimators number of trees in the forest
         * @return this builder
         */
        public ExtraTreesClassifier.Builder estimators(int estimators) {
            this.estimators = estimators;
            return this;
        }

        /**
         * Quality of a split for a specific criterion.
         *
         * @param criterion {@link CriterionType#GINI Gini} or {@link CriterionType#ENTROPY entropy}
         * @return this builder
         */
        public ExtraTreesClassifier.Builder criterion(CriterionType criterion) {
            // Null is rejected because saveToBridgeMap calls getCriterion().getCode() without a
            // null guard.
            checkArgument(criterion != null, "criterion must not be null.");
            this.criterion = criterion;
            return this;
        }

        /**
         * Number of features to consider when looking for the best split.
         *
         * @param maxFeatures can be {@link MaxFeaturesType}
         * @return this builder
         */
        public ExtraTreesClassifier.Builder maxFeatures(MaxFeaturesType maxFeatures) {
            this.maxFeatures = maxFeatures;
            return this;
        }

        /**
         * Number of features to consider when looking for the best split.
         *
         * @param maxFeatures number of features, greater than or equal to 1
         * @return this builder
         */
        public ExtraTreesClassifier.Builder maxFeatures(int maxFeatures) {
            // The int overload means an absolute feature count, and 1 is the smallest accepted
            // value.
            checkArgument(maxFeatures >= 1, "maxFeature must be greater than or equal to 1: %s", maxFeatures);
            this.maxFeatures = maxFeatures;
            return this;
        }

        /**
         * Number of features to consider when looking for the best split.
         *
         * @param maxFeatures fraction of features, in (0, 1]
         * @return this builder
         */
        public ExtraTreesClassifier.Builder maxFeatures(double maxFeatures) {
            // The double overload means a fraction: 0.25 with 40 features considers 10 per split.
            // 1.0 passes and 0.0 fails.
            checkArgument(Range.openClosed(0.0, 1.0).contains(maxFeatures), "maxFeature must be between (0, 1]: %s",
                    maxFeatures);
            this.maxFeatures = maxFeatures;
            return this;
        }

        /**
         * Maximal depth of the tree.
         *
         * @param maxDepth maximal depth of the tree or {@code null} if nodes will be expanded
         *                 until all leaves are pure or until all leaves contain less than
         *                 min_samples_split samples
         * @return this builder
         */
        public ExtraTreesClassifier.Builder maxDepth(Integer maxDepth) {
            // 0 is rejected; null is the only way to request unlimited depth.
            checkArgument(maxDepth == null || maxDepth > 0, "maxDepth must be null or greater than 0: %s", maxDepth);
            this.maxDepth = maxDepth;
            return this;
        }

        /**
         * Minimum number of samples required to split an internal node.
         *
         * @param minSamplesSplit fraction of samples, in (0, 1]
         * @return this builder
         */
        public ExtraTreesClassifier.Builder minSamplesSplit(double minSamplesSplit) {
            // Overload choice sets the meaning: minSamplesSplit(2) is a count and
            // minSamplesSplit(0.1) a fraction. With 500 samples, 0.1 requires 50.
            checkArgument(Range.openClosed(0.0, 1.0).contains(minSamplesSplit),
                    "minSamplesSplit must be between (0, 1]: %s", minSamplesSplit);
            this.minSamplesSplit = minSamplesSplit;
            return this;
        }

        /**
         * Minimum number of samples required to split an internal node.
         *
         * @param minSamplesSplit number of samples, greater than 1
         * @return this builder
         */
        public ExtraTreesClassifier.Builder minSamplesSplit(int minSamplesSplit) {
            // 1 is rejected because a split needs at least two samples.
            checkArgument(minSamplesSplit > 1, "minSamplesSplit must be greater than 1: %s", minSamplesSplit);
            this.minSamplesSplit = minSamplesSplit;
            return this;
        }

        /**
         * Specifies the minimum number of samples required to be at a leaf node.
         *
         * @param minSamplesLeaf number of samples, greater than or equal to 1
         * @return this builder
         */
        public ExtraTreesClassifier.Builder minSamplesLeaf(int minSamplesLeaf) {
            // The int overload is a count; 0 and negatives fail.
            checkArgument(minSamplesLeaf >= 1, "minSamplesLeaf must be greater than or equal to 1: %s",
                    minSamplesLeaf);
            this.minSamplesLeaf = minSamplesLeaf;
            return this;
        }

        /**
         * Specifies the minimum number of samples required to be at a leaf node.
         *
         * @param minSamplesLeaf fraction of samples, in (0, 0.5]
         * @return this builder
         */
        public ExtraTreesClassifier.Builder minSamplesLeaf(double minSamplesLeaf) {
            // Both children of a split must hold this fraction, hence the 0.5 cap. With 200
            // samples, 0.5 means 100 per leaf.
            checkArgument(Range.openClosed(0.0, 0.5).contains(minSamplesLeaf),
                    "minSamplesLeaf must be between (0, 0.5]: %s", minSamplesLeaf);
            this.minSamplesLeaf = minSamplesLeaf;
            return this;
        }

        /**
         * Specifies the minimum weighted fraction of the sum total of weights (of all
         * the input samples) required to be at a leaf node.
         *
         * @param minWeightFractionLeaf minimal weight required to be in leaf node
         * @return this builder
         */
        public ExtraTreesClassifier.Builder minWeightFractionLeaf(double minWeightFractionLeaf) {
            checkArgument(Range.closed(0.0, 0.5).contains(minWeightFractionLeaf),
                    "minWeightFractionLeaf must be between [0, 1]: %s", minWeightFractionLeaf);
            this.minWeightFractionLeaf = minWeightFractionLeaf;
            return this;
        }

        /**
         * Grow a tree with {@code maxLeafNodes} in best-first fashion.
         *
         * @param maxLeafNodes grow a tree with max_leaf_nodes in best-first fashion, best nodes
         *                     are defined as relative reduction in impurity, if {@code null} means unlimited
         * @return this builder
         */
        public ExtraTreesClassifier.Builder maxLeafNodes(Integer maxLeafNodes) {
            // 0 and 1 are rejected; null is the unlimited case.
            checkArgument(maxLeafNodes == null || maxLeafNodes > 1,
                    "maxLeafNodes must be null or greater than 1: %s", maxLeafNodes);
            this.maxLeafNodes = maxLeafNodes;
            return this;
        }

        /**
         * The threshold for stopping splitting nodes.
         *
         * @param minImpurityDecrease is greater than or equal to 0
         * @return this builder
         */
        public ExtraTreesClassifier.Builder minImpurityDecrease(double minImpurityDecrease) {
            // 0, the default, sets no threshold; negatives fail.
            checkArgument(minImpurityDecrease >= 0,
                    "minImpurityDecrease must be greater than or equal to 0: %s", minImpurityDecrease);
            this.minImpurityDecrease = minImpurityDecrease;
            return this;
        }

        /**
         * Whether bootstrap samples are used when building trees.
         *
         * @param bootstrap {@code true} to use bootstrap samples
         * @return this builder
         */
        public ExtraTreesClassifier.Builder bootstrap(boolean bootstrap) {
            this.bootstrap = bootstrap;
            return this;
        }

        /**
         * Whether to use out-of-bag samples to estimate the generalization accuracy.
         *
         * @param oobScore {@code true} to use out-of-bag samples
         * @return this builder
         */
        public ExtraTreesClassifier.Builder oobScore(boolean oobScore) {
            this.oobScore = oobScore;
            return this;
        }

        /**
         * The number of jobs to run in parallel for both fit and predict.
         *
         * @param jobs is greater than or equal to 1 or equal to -1 meaning the number of cores
         * @return this builder
         */
        public ExtraTreesClassifier.Builder jobs(int jobs) {
            // -1 is the only negative accepted, so -2 and 0 both fail.
            checkArgument(jobs >= 1 || jobs == -1,
                    "jobs must be greater than or equal to 1 or equal to -1(number of cores): %s", jobs);
            this.jobs = jobs;
            return this;
        }

        /**
         * If {@code int}, random_state is the seed used by the random number generator;
         * If {@code null}, the random number generator is the RandomState instance used by np.random.
         *
         * @param seed greater than or equal to 0
         * @return this builder
         */
        public ExtraTreesClassifier.Builder seed(Integer seed) {
            // null is allowed; negative integers are rejected.
            checkArgument(seed == null || seed >= 0, "seed must be null or greater than or equal to 0.");
            this.seed = seed;
            return this;
        }

        /**
         * Controls the verbosity of the tree building process.
         *
         * @param verbose {@code true} to enable verbose output
         * @return this builder
         */
        public ExtraTreesClassifier.Builder verbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        /**
         * When set to {@code true}, reuse the solution of the previous call to fit
         * and add more estimators to the ensemble,
         * otherwise, just fit a whole new forest.
         *
         * @param warmStart {@code true} to reuse the previous solution
         * @return this builder
         */
        public ExtraTreesClassifier.Builder warmStart(boolean warmStart) {
            this.warmStart = warmStart;
            return this;
        }

        /**
         * These weights are multiplied with sample_weight (passed through the fit method) if
         * sample_weight is specified. If null class yields weight of 1.0.
         *
         * @param classWeight class weight type to use
         * @return this builder
         */
        public ExtraTreesClassifier.Builder classWeight(ClassWeightType classWeight) {
            // No null check, because null is the unweighted case.
            this.classWeight = classWeight;
            return this;
        }

        @Override
        public ExtraTreesClassifier.Builder modelName(String name) {
            // The argument is ignored so the name set in the constructor stays.
            return this;
        }

        @Override
        public ExtraTreesClassifier build() {
            // No cross-field checks are made here; each setter has already validated its own
            // value.
            return new ExtraTreesClassifier(this);
        }
    }
}
