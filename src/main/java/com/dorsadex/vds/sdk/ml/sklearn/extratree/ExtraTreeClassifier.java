package com.dorsadex.vds.sdk.ml.sklearn.extratree;

import com.google.common.base.Preconditions;
import com.google.common.collect.Range;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.extratree.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.extratree.parameters.CriterionType;
import com.dorsadex.vds.sdk.ml.sklearn.extratree.parameters.MaxFeaturesType;
import com.dorsadex.vds.sdk.ml.sklearn.extratree.parameters.SplitterType;

/**
 * An Extra-Randomized Trees Decision Tree classifier.
 *
 * <p>This is a pipeline component for VDS pipeline definition:
 *
 * <pre>{@code
 *     public static void main(String[] args) {
 *
 *         Pipeline pipeline = Pipeline.builder()
 *                 .data(dataset)
 *                 .vectorizer(AutoVectorizer.builder().build())
 *                 .classifier(
 *                    ExtraTreeClassifier.builder().build()
 *                  )
 *                 .build();
 *     }
 * }</pre>
 *
 * <p><strong>Note:</strong> the component is of experimental level.
 */
@Api
@Experimental
@SerializableModel(ExtraTreeClassifierSerializer.class)
public class ExtraTreeClassifier extends BasePythonClassifier {

    /**
     * Every instance carries this name. The Builder constructor assigns it, and modelName(String)
     * is overridden so callers cannot replace it.
     */
    private static final String NAME = "sklearn.ExtraTreeClassifier";

    private CriterionType criterion;
    private SplitterType splitter;
    private Integer maxDepth;
    /**
     * Holds an Integer (an absolute sample count) or a Double (a fraction), depending on which
     * builder overload was used. The serializers rely on that runtime type.
     */
    private Object minSamplesSplit;
    private Object minSamplesLeaf;
    private double minWeightFractionLeaf;
    /**
     * Holds null, a MaxFeaturesType, an Integer (a feature count) or a Double (a fraction of
     * features).
     */
    private Object maxFeatures;
    private Integer seed;
    private Integer maxLeafNodes;
    private double minImpurityDecrease;
    private ClassWeightType classWeight;

    /**
     * Copies the builder state as it stands. Values were validated when each setter ran, and no
     * cross-field checks happen here.
     */
    private ExtraTreeClassifier(Builder builder) {
        super(builder);
        this.criterion = builder.criterion;
        this.splitter = builder.splitter;
        this.maxDepth = builder.maxDepth;
        this.minSamplesSplit = builder.minSamplesSplit;
        this.minSamplesLeaf = builder.minSamplesLeaf;
        this.minWeightFractionLeaf = builder.minWeightFractionLeaf;
        this.maxFeatures = builder.maxFeatures;
        this.seed = builder.seed;
        this.maxLeafNodes = builder.maxLeafNodes;
        this.minImpurityDecrease = builder.minImpurityDecrease;
        this.classWeight = builder.classWeight;
    }

    /**
     * The function to measure the quality of a split. Supported criteria are “gini” for the Gini impurity and “entropy” for
     * the information gain.
     *
     * @return The function to measure the quality of a split.
     */
    public CriterionType getCriterion() {
        return criterion;
    }

    /**
     * The strategy used to choose the split at each node. Supported strategies are “best” to choose the best split and
     * “random” to choose the best random split.
     *
     * @return The strategy used to choose the split at each node.
     */
    public SplitterType getSplitter() {
        return splitter;
    }

    /**
     * The maximum depth of the tree.
     *
     * @return The maximum depth of the tree.
     */
    public Integer getMaxDepth() {
        return maxDepth;
    }

    /**
     * The minimum number of samples required to split an internal node is (min_samples_split) or (min_samples_split *
     * n_samples) if float.
     *
     * @return The minimum number of samples required to split an internal node.
     */
    public Object getMinSamplesSplit() {
        return minSamplesSplit;
    }

    /**
     * The minimum number of samples required to be at a leaf node is (min_samples_leaf) or (min_samples_leaf *
     * n_samples) if float.
     *
     * @return The minimum number of samples required to be at a leaf node.
     */
    public Object getMinSamplesLeaf() {
        return minSamplesLeaf;
    }

    /**
     * The minimum weighted fraction of the sum total of weights. Samples have equal weight when sample_weight is not
     * provided.
     *
     * @return The minimum weighted fraction of the sum total of weights.
     */
    public double getMinWeightFractionLeaf() {
        return minWeightFractionLeaf;
    }

    /**
     * The number of features to consider when looking for the best split.
     *
     * @return The number of features to consider when looking for the best split.
     */
    public Object getMaxFeatures() {
        return maxFeatures;
    }

    /**
     * If set, seed is the seed used by the random number generator; if null, the random number generator is the
     * RandomState instance used by np.random.
     *
     * @return The seed used by the random number generator.
     */
    public Integer getSeed() {
        return seed;
    }

    /**
     * Grow trees with max_leaf_nodes in best-first fashion. Best nodes are defined as relative reduction in impurity. If
     * None then unlimited number of leaf nodes.
     *
     * @return Grow trees with max_leaf_nodes in best-first fashion.
     */
    public Integer getMaxLeafNodes() {
        return maxLeafNodes;
    }

    /**
     * A node will be split if this split induces a decrease of the impurity greater than or equal to this value.
     *
     * @return A node will be split if this split induces a decrease of the impurity greater than or equal to this value.
     */
    public double getMinImpurityDecrease() {
        return minImpurityDecrease;
    }

    /**
     * Weights associated with classes.
     *
     * @return Weights associated with classes.
     */
    public ClassWeightType getClassWeight() {
        return classWeight;
    }

    /**
     * Gets builder for {@link ExtraTreeClassifier}.
     *
     * @return Builder for {@link ExtraTreeClassifier}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for {@link ExtraTreeClassifier}.
     */
    public static class Builder extends BasePythonClassifier.Builder<Builder, ExtraTreeClassifier> {

        /**
         * These defaults are what gets saved when nothing is set. The literals 2 and 1 box to
         * Integer, so the default sample limits are absolute counts, not fractions.
         */
        private CriterionType criterion = CriterionType.GINI;
        private SplitterType splitter = SplitterType.BEST;
        private Integer maxDepth = null;
        private Object minSamplesSplit = 2;
        private Object minSamplesLeaf = 1;
        private double minWeightFractionLeaf = 0d;
        private Object maxFeatures = null;
        private Integer seed = null;
        private Integer maxLeafNodes = null;
        private double minImpurityDecrease = 0d;
        private ClassWeightType classWeight = null;

        public Builder() {
            modelName = NAME;
        }

        /**
         * The function to measure the quality of a split. Supported criteria are “gini” for the Gini impurity and
         * “entropy” for the information gain.
         *
         * @param criterion A function to measure the quality of a split.
         * @return An interface to chain method invocation.
         */
        public Builder criterion(CriterionType criterion) {
            // criterion rejects null, and saveToBridgeMap calls getCode on it without a null
            // check.
            Preconditions.checkArgument(criterion != null, "criterion must not be null.");
            this.criterion = criterion;
            return this;
        }

        /**
         * The strategy used to choose the split at each node. Supported strategies are “best” to choose the best split and
         * “random” to choose the best random split.
         *
         * @param splitter The strategy used to choose the split at each node.
         * @return An interface to chain method invocation.
         */
        public Builder splitter(SplitterType splitter) {
            this.splitter = splitter;
            return this;
        }

        /**
         * The maximum depth of the tree.
         *
         * @param maxDepth The maximum depth of the tree.
         * @return An interface to chain method invocation.
         */
        public Builder maxDepth(Integer maxDepth) {
            // Zero and negative depths are rejected; null leaves depth unlimited.
            Preconditions.checkArgument(maxDepth == null || maxDepth > 0,
                    "maxDepth must be null or greater than 0: %s", maxDepth);
            this.maxDepth = maxDepth;
            return this;
        }

        /**
         * A ratio of samples required to split an internal node: if it's float, then min_samples_split is a fraction and
         * `ceil(min_samples_split * n_samples)` are the minimum number of samples for each split.
         *
         * @param minSamplesSplit A ratio of samples required to split an internal node.
         * @return An interface to chain method invocation.
         */
        public Builder minSamplesSplit(double minSamplesSplit) {
            // Fraction form: must lie in (0, 1], so 0.0 is rejected and 1.0 is allowed. For
            // example, 0.3 with 45 samples gives ceil(13.5) = 14 samples per split.
            Preconditions.checkArgument(Range.openClosed(0d, 1d).contains(minSamplesSplit),
                    "minSamplesSplit must be between (0, 1]: %s", minSamplesSplit
            );
            this.minSamplesSplit = minSamplesSplit;
            return this;
        }

        /**
         * The minimum number of samples required to split an internal node.
         *
         * @param minSamplesSplit The minimum number of samples required to split an internal node.
         * @return An interface to chain method invocation.
         */
        public Builder minSamplesSplit(int minSamplesSplit) {
            // Count form: a split needs at least two samples, so int 1 is rejected. A double 1.0
            // goes to the other overload and is accepted as the fraction "all samples".
            Preconditions.checkArgument(minSamplesSplit > 1,
                    "minSamplesSplit must be greater than 1: %s", minSamplesSplit
            );
            this.minSamplesSplit = minSamplesSplit;
            return this;
        }

        /**
         * A ratio of samples required to be at a leaf node: if it's float, then min_samples_leaf is a fraction and
         * `ceil(min_samples_leaf * n_samples)` are the minimum number of samples for each node.
         *
         * @param minSamplesLeaf A ratio of samples required to be at a leaf node.
         * @return An interface to chain method invocation.
         */
        public Builder minSamplesLeaf(double minSamplesLeaf) {
            // Fraction form is capped at 0.5 because both children of a split must reach it. For
            // example, 0.1 with 45 samples gives ceil(4.5) = 5 samples per leaf.
            Preconditions.checkArgument(Range.openClosed(0d, 0.5d).contains(minSamplesLeaf),
                    "minSamplesLeaf must be between (0, 0.5]: %s", minSamplesLeaf
            );
            this.minSamplesLeaf = minSamplesLeaf;
            return this;
        }

        /**
         * The minimum number of samples required to be at a leaf node.
         *
         * @param minSamplesLeaf The minimum number of samples required to be at a leaf node.
         * @return An interface to chain method invocation.
         */
        public Builder minSamplesLeaf(int minSamplesLeaf) {
            // Count form: 1 is the smallest allowed value and permits single-sample leaves.
            Preconditions.checkArgument(minSamplesLeaf >= 1,
                    "minSamplesLeaf must be greater than or equal to 1: %s", minSamplesLeaf
            );
            this.minSamplesLeaf = minSamplesLeaf;
            return this;
        }

        /**
         * The minimum weighted fraction of the sum total of weights (of all the input samples) required to be at a leaf node.
         * Samples have equal weight when sample_weight is not provided.
         *
         * @param minWeightFractionLeaf The minimum weighted fraction of the sum total of weights.
         * @return An interface to chain method invocation.
         */
        public Builder minWeightFractionLeaf(double minWeightFractionLeaf) {
            // Closed range [0, 0.5]. 0 is allowed and is the default.
            Preconditions.checkArgument(Range.closed(0d, 0.5d).contains(minWeightFractionLeaf),
                    "minWeightFractionLeaf must be between [0, 1]: %s", minWeightFractionLeaf
            );
            this.minWeightFractionLeaf = minWeightFractionLeaf;
            return this;
        }

        /**
         * The number of features to consider when looking for the best split.
         *
         * @param maxFeatures The number of features type to consider when looking for the best split.
         * @return An interface to chain method invocation.
         */
        public Builder maxFeatures(MaxFeaturesType maxFeatures) {
            // Accepts null, which clears any int or double value set earlier.
            this.maxFeatures = maxFeatures;
            return this;
        }

        /**
         * The number of features to consider when looking for the best split.
         *
         * @param maxFeature The number of features to consider when looking for the best split.
         * @return An interface to chain method invocation.
         */
        public Builder maxFeatures(int maxFeature) {
            // Count form: an absolute number of features, at least 1.
            Preconditions.checkArgument(maxFeature >= 1,
                    "maxFeature must be greater than or equal to 1: %s", maxFeature
            );
            this.maxFeatures = maxFeature;
            return this;
        }

        /**
         * The number of features to consider when looking for the best split.
         *
         * @param maxFeature The number of features to consider when looking for the best split.
         * @return An interface to chain method invocation.
         */
        public Builder maxFeatures(double maxFeature) {
            // Fraction form: a share of the features in (0, 1]. For example, 0.5 means half of
            // them, and 0.0 is rejected.
            Preconditions.checkArgument(Range.openClosed(0d, 1d).contains(maxFeature),
                    "maxFeature must be between (0, 1]: %s", maxFeature
            );
            this.maxFeatures = maxFeature;
            return this;
        }

        /**
         * If set, seed is the seed used by the random number generator; if null, the random number generator is the
         * RandomState instance used by np.random.
         *
         * @param seed The seed used by the random number generator.
         * @return An interface to chain method invocation.
         */
        public Builder seed(Integer seed) {
            // Negative seeds are rejected and 0 is a valid seed. Null leaves the generator
            // unseeded, as described above.
            Preconditions.checkArgument(seed == null || seed >= 0,
                    "seed must be null or greater than or equal to 0."
            );
            this.seed = seed;
            return this;
        }

        /**
         * Grow trees with max_leaf_nodes in best-first fashion. Best nodes are defined as relative reduction in impurity. If
         * None then unlimited number of leaf nodes.
         *
         * @param maxLeafNodes Grow trees with max_leaf_nodes in best-first fashion.
         * @return An interface to chain method invocation.
         */
        public Builder maxLeafNodes(Integer maxLeafNodes) {
            // 1 is rejected, so the smallest limit is 2; null means no limit.
            Preconditions.checkArgument(maxLeafNodes == null || maxLeafNodes > 1,
                    "maxLeafNodes must be null or greater than 1: %s", maxLeafNodes
            );
            this.maxLeafNodes = maxLeafNodes;
            return this;
        }

        /**
         * A node will be split if this split induces a decrease of the impurity greater than or equal to this value.
         *
         * @param minImpurityDecrease A node will be split if this split induces a decrease of the impurity greater than or
         *                            equal to this value.
         * @return An interface to chain method invocation.
         */
        public Builder minImpurityDecrease(double minImpurityDecrease) {
            // Negative values are rejected. The default 0 lets any split with a non-negative
            // impurity decrease through.
            Preconditions.checkArgument(minImpurityDecrease >= 0,
                    "minImpurityDecrease must be greater than or equal to 0: %s", minImpurityDecrease
            );
            this.minImpurityDecrease = minImpurityDecrease;
            return this;
        }

        /**
         * Weights associated with classes.
         *
         * @param classWeight Weights associated with classes.
         * @return An interface to chain method invocation.
         */
        public Builder classWeight(ClassWeightType classWeight) {
            // Accepts null, which means no class weighting.
            this.classWeight = classWeight;
            return this;
        }

        /**
         * Returns this without storing the argument, so the name set from NAME in the constructor
         * stays fixed.
         */
        @Override
        public Builder modelName(String name) {
            // Do nothing
            return this;
        }

        /**
         * Creates a new instance from the current builder state each time.
         */
        @Override
        public ExtraTreeClassifier build() {
            return new ExtraTreeClassifier(this);
        }
    }
}
