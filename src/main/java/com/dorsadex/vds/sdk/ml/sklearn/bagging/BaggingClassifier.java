/*
 * Holds the settings of a bagging classifier that runs through the Python base classifier, and is
 * built only through its nested Builder. The Builder starts from default values and checks each
 * setter with checkArgument, which throws IllegalArgumentException on a bad value. build() hands
 * the Builder to the private constructor, where super(builder) takes the base settings before the
 * bagging fields are copied. The sample and feature limits are stored as Object, holding an
 * Integer count or a Double fraction depending on which overload set them last.
 */
package com.dorsadex.vds.sdk.ml.sklearn.bagging;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.common.collect.Range;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;

@Api
@Experimental
@SerializableModel(BaggingClassifierSerializer.class)
public class BaggingClassifier extends BasePythonClassifier {
    private static final String NAME = "sklearn.BaggingClassifier";

    private int estimators;
    /**
     * Integer or Double, whichever maxSamples overload ran last; the default is the Double 1.0,
     * and maxFeatures below follows the same pattern.
     */
    private Object maxSamples;
    private Object maxFeatures;
    private boolean bootstrap;
    private boolean bootstrapFeatures;
    private boolean oobScore;
    private int jobs;
    /**
     * Null means no seed was set; the setter accepts null or any value from 0 up.
     */
    private Integer seed;
    private boolean verbose;
    private boolean warmStart;

    private BaggingClassifier(Builder builder) {
        super(builder);
        this.estimators = builder.estimators;
        this.maxSamples = builder.maxSamples;
        this.maxFeatures = builder.maxFeatures;
        this.bootstrap = builder.bootstrap;
        this.bootstrapFeatures = builder.bootstrapFeatures;
        this.oobScore = builder.oobScore;
        this.jobs = builder.jobs;
        this.seed = builder.seed;
        this.verbose = builder.verbose;
        this.warmStart = builder.warmStart;
    }

    public int getEstimators() {
        return estimators;
    }

    public Object getMaxSamples() {
        return maxSamples;
    }

    public Object getMaxFeatures() {
        return maxFeatures;
    }

    public boolean isBootstrap() {
        return bootstrap;
    }

    public boolean isBootstrapFeatures() {
        return bootstrapFeatures;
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

    public static BaggingClassifier.Builder builder() {
        return new Builder();
    }

    /**
     * These field values are the defaults a caller gets for any setter that is never called.
     */
    public static class Builder extends BasePythonClassifier.Builder<BaggingClassifier.Builder, BaggingClassifier> {
        private int estimators = 10;
        private Object maxSamples = 1.0;
        private Object maxFeatures = 1.0;
        private boolean bootstrap = true;
        private boolean bootstrapFeatures = false;
        private boolean oobScore = false;
        private int jobs = 1;
        private Integer seed = null;
        private boolean verbose = false;
        private boolean warmStart = false;

        public Builder() {
            // Fixes the model name; the overridden modelName(String) below ignores its argument,
            // so calling it cannot change this value.
            modelName = NAME;
        }

        public Builder estimators(int estimators) {
            checkArgument(estimators > 0, "estimators must be greater then 0: %s.", estimators);
            this.estimators = estimators;
            return this;
        }

        /**
         * Fraction form: 0 is rejected and 1.0 accepted, because the range is open at 0 and closed
         * at 1.
         */
        public Builder maxSamples(double maxSamples) {
            checkArgument(Range.openClosed(0d, 1d).contains(maxSamples),
                    "maxSamples must be between (0, 1]: %s", maxSamples);
            this.maxSamples = maxSamples;
            return this;
        }

        /**
         * Count form must be at least 2, so maxSamples(1) throws while maxSamples(1.0) passes the
         * fraction check.
         */
        public Builder maxSamples(int maxSamples) {
            checkArgument(maxSamples > 1, "maxSamples must be more then 1: %s", maxSamples);
            this.maxSamples = maxSamples;
            return this;
        }

        /**
         * Unlike the sample count, a feature count of 1 is allowed.
         */
        public Builder maxFeatures(int maxFeatures) {
            checkArgument(maxFeatures >= 1, "maxFeature must be more or equal then 1: %s", maxFeatures);
            this.maxFeatures = maxFeatures;
            return this;
        }

        public Builder maxFeatures(double maxFeatures) {
            checkArgument(Range.openClosed(0d, 1d).contains(maxFeatures),
                    "maxFeature must be between (0, 1]: %s", maxFeatures);
            this.maxFeatures = maxFeatures;
            return this;
        }

        public Builder bootstrap(boolean bootstrap) {
            this.bootstrap = bootstrap;
            return this;
        }

        public Builder bootstrapFeatures(boolean bootstrapFeatures) {
            this.bootstrapFeatures = bootstrapFeatures;
            return this;
        }

        public Builder oobScore(boolean oobScore) {
            this.oobScore = oobScore;
            return this;
        }

        /**
         * -1 is the only value below 1 that passes; 0 and -2 throw.
         */
        public Builder jobs(int jobs) {
            checkArgument(jobs >= 1 || jobs == -1,
                    "jobs must be greater than or equal to 1 or equal to -1(number of cores): %s", jobs);
            this.jobs = jobs;
            return this;
        }

        public Builder seed(Integer seed) {
            checkArgument(seed == null || seed >= 0, "seed must be null or greater than or equal to 0.");
            this.seed = seed;
            return this;
        }

        public Builder verbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder warmStart(boolean warmStart) {
            this.warmStart = warmStart;
            return this;
        }

        /**
         * Returns this without storing name, keeping the name set in the constructor.
         */
        @Override
        public Builder modelName(String name) {
            return this;
        }

        @Override
        public BaggingClassifier build() {
            return new BaggingClassifier(this);
        }
    }
}
