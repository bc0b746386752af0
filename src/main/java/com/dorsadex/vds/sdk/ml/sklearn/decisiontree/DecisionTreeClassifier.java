/*
 * Holds the settings of a decision tree classifier that runs through the Python base classifier,
 * created only through its nested Builder. Each Builder setter validates its argument with
 * checkArgument and throws IllegalArgumentException when the check fails. build() passes the
 * Builder to the private constructor, which lets super(builder) take the base settings and then
 * copies the tree fields. Several limits are kept as Object because overloads let them be a count
 * or a fraction, and maxFeatures may also be a MaxFeaturesType or null.
 */
package com.dorsadex.vds.sdk.ml.sklearn.decisiontree;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.common.collect.Range;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.CriterionType;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.MaxFeaturesType;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.SplitterType;

@Api
@Experimental
@SerializableModel(DecisionTreeClassifierSerializer.class)
public class DecisionTreeClassifier extends BasePythonClassifier {
    private static final String NAME = "sklearn.DecisionTreeClassifier";

    private CriterionType criterion;
    private SplitterType splitter;
    /**
     * Null when unset; a non-null value is always above 0 because the setter rejects anything
     * else.
     */
    private Integer maxDepth;
    /**
     * Integer count (default 2) or Double fraction, depending on the overload used; minSamplesLeaf
     * works the same way with a default of 1.
     */
    private Object minSamplesSplit;
    private Object minSamplesLeaf;
    private double minWeightFractionLeaf;
    /**
     * Either null, a MaxFeaturesType, an Integer or a Double; only the numeric forms are
     * range-checked.
     */
    private Object maxFeatures;
    private Integer seed;
    private Integer maxLeafNodes;
    private double minImpurityDecrease;
    private ClassWeightType classWeight;
    private boolean presort;

    /**
     * Runs after all setters, so every field holds either its default or a value that passed its
     * setter.
     */
    private DecisionTreeClassifier(Builder builder) {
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
        this.presort = builder.presort;
    }

    public CriterionType getCriterion() {
        return criterion;
    }

    public SplitterType getSplitter() {
        return splitter;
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

    public Object getMaxFeatures() {
        return maxFeatures;
    }

    public Integer getSeed() {
        return seed;
    }

    public Integer getMaxLeafNodes() {
        return maxLeafNodes;
    }

    public double getMinImpurityDecrease() {
        return minImpurityDecrease;
    }

    public ClassWeightType getClassWeight() {
        return classWeight;
    }

    @Deprecated
    public boolean isPresort() {
        return presort;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BasePythonClassifier.Builder<Builder, DecisionTreeClassifier> {
        /**
         * Defaults used when a setter is never called; fields defaulting to null stay null in the
         * built classifier.
         */
        private CriterionType criterion = CriterionType.GINI;
        private SplitterType splitter = SplitterType.BEST;
        private Integer maxDepth = null;
        private Object minSamplesSplit = 2;
        private Object minSamplesLeaf = 1;
        private double minWeightFractionLeaf = 0;
        private Object maxFeatures = null;
        private Integer seed = null;
        private Integer maxLeafNodes = null;
        private double minImpurityDecrease = 0D;
        private ClassWeightType classWeight = null;
        private boolean presort = false;

        /**
         * Sets the fixed model name, which modelName(String) cannot override.
         */
        public Builder() {
            modelName = NAME;
        }

        /**
         * Null is rejected here and in splitter, so the criterion and splitter fields are never
         * null.
         */
        public Builder criterion(CriterionType criterion) {
            checkArgument(criterion != null, "criterion must not be null.");
            this.criterion = criterion;
            return this;
        }

        public Builder splitter(SplitterType splitter) {
            checkArgument(splitter != null, "splitter must not be null.");
            this.splitter = splitter;
            return this;
        }

        public Builder maxDepth(Integer maxDepth) {
            checkArgument(maxDepth == null || maxDepth > 0, "maxDepth must be null or greater than 0: %s", maxDepth);
            this.maxDepth = maxDepth;
            return this;
        }

        /**
         * Fraction of samples: open at 0 and closed at 1, so 0.0 throws and 1.0 passes.
         */
        public Builder minSamplesSplit(double minSamplesSplit) {
            checkArgument(Range.openClosed(0d, 1d).contains(minSamplesSplit),
                    "minSamplesSplit must be between (0, 1]: %s", minSamplesSplit);
            this.minSamplesSplit = minSamplesSplit;
            return this;
        }

        /**
         * Count must be at least 2; minSamplesSplit(1) throws.
         */
        public Builder minSamplesSplit(int minSamplesSplit) {
            checkArgument(minSamplesSplit > 1, "minSamplesSplit must be greater than 1: %s", minSamplesSplit);
            this.minSamplesSplit = minSamplesSplit;
            return this;
        }

        public Builder minSamplesLeaf(int minSamplesLeaf) {
            checkArgument(minSamplesLeaf >= 1, "minSamplesLeaf must be greater than or equal to 1: %s", minSamplesLeaf);
            this.minSamplesLeaf = minSamplesLeaf;
            return this;
        }

        /**
         * Leaf fraction caps at 0.5: 0.5 passes, while 0.6 and 0.0 throw.
         */
        public Builder minSamplesLeaf(double minSamplesLeaf) {
            checkArgument(Range.openClosed(0d, 0.5d).contains(minSamplesLeaf),
                    "minSamplesLeaf must be between (0, 0.5]: %s", minSamplesLeaf);
            this.minSamplesLeaf = minSamplesLeaf;
            return this;
        }

        /**
         * Closed range, so unlike the leaf fraction, 0 is accepted; 0.5 is the upper bound.
         */
        public Builder minWeightFractionLeaf(double minWeightFractionLeaf) {
            checkArgument(Range.closed(0d, 0.5d).contains(minWeightFractionLeaf),
                    "minWeightFractionLeaf must be between [0, 0.5]: %s", minWeightFractionLeaf);
            this.minWeightFractionLeaf = minWeightFractionLeaf;
            return this;
        }

        /**
         * No check: null is accepted and puts the field back to its default of null.
         */
        public Builder maxFeatures(MaxFeaturesType maxFeatures) {
            this.maxFeatures = maxFeatures;
            return this;
        }

        /**
         * Count form; 0 and negative values throw, and 1 is accepted.
         */
        public Builder maxFeatures(int maxFeatures) {
            checkArgument(maxFeatures >= 1,
                    "maxFeature must be greater than or equal to 1: %s", maxFeatures);
            this.maxFeatures = maxFeatures;
            return this;
        }

        public Builder maxFeatures(double maxFeatures) {
            checkArgument(Range.openClosed(0d, 1d).contains(maxFeatures),
                    "maxFeature must be between (0, 1]: %s", maxFeatures);
            this.maxFeatures = maxFeatures;
            return this;
        }

        /**
         * Null leaves the seed unset; negative values throw.
         */
        public Builder seed(Integer seed) {
            checkArgument(seed == null || seed >= 0, "seed must be null or greater than or equal to 0.");
            this.seed = seed;
            return this;
        }

        /**
         * Null or at least 2; maxLeafNodes(1) throws.
         */
        public Builder maxLeafNodes(Integer maxLeafNodes) {
            checkArgument(maxLeafNodes == null || maxLeafNodes > 1,
                    "maxLeafNodes must be null or greater than 1: %s", maxLeafNodes);
            this.maxLeafNodes = maxLeafNodes;
            return this;
        }

        /**
         * NaN is rejected too, because NaN >= 0 is false.
         */
        public Builder minImpurityDecrease(double minImpurityDecrease) {
            checkArgument(minImpurityDecrease >= 0, "minImpurityDecrease must be greater than or equal to 0: %s", minImpurityDecrease);
            this.minImpurityDecrease = minImpurityDecrease;
            return this;
        }

        /**
         * Unchecked; null clears any class weight set earlier.
         */
        public Builder classWeight(ClassWeightType classWeight) {
            this.classWeight = classWeight;
            return this;
        }

        /**
         * Still stored and returned by isPresort despite the deprecation.
         */
        @Deprecated
        public Builder presort(boolean presort) {
            this.presort = presort;
            return this;
        }

        /**
         * Ignores name and returns this, so the name set in the constructor stays.
         */
        @Override
        public Builder modelName(String name) {
            return this;
        }

        @Override
        public DecisionTreeClassifier build() {
            return new DecisionTreeClassifier(this);
        }
    }
}
