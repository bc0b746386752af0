/*
 * Describes a nearest-neighbors classifier whose settings are collected by a fluent Builder,
 * checked as each setter is called, and copied into the classifier by build(), which exposes them
 * only through getters. The Builder starts with a default for every setting, so a caller sets only
 * what differs, and a setter that rejects its input throws IllegalArgumentException before
 * changing the field. The model name is fixed to one constant. The paired serializer reads the
 * getters to store or pass on the settings.
 */
package com.dorsadex.vds.sdk.ml.sklearn.kneighbors;

import static com.google.common.base.Preconditions.checkArgument;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters.AlgorithmType;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters.DistanceMetricType;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters.WeightFunctionType;

/**
 * Nearest Neighbors Classification.
 */
@Api
@Experimental
@SerializableModel(KNeighborsClassifierSerializer.class)
public class KNeighborsClassifier extends BasePythonClassifier {

    /**
     * Fixed identifier given to every instance; the Builder assigns it directly in its
     * constructor.
     */
    private static final String NAME = "sklearn.KNeighborsClassifier";

    private int neighbors;

    private WeightFunctionType weightFunction;

    private AlgorithmType algorithm;

    private int leafSize;

    private int power;

    private DistanceMetricType distanceMetric;

    private int jobs;

    /**
     * Private, so instances come only from Builder.build(); each builder field is copied, so later
     * calls on the builder do not change a classifier already built.
     */
    private KNeighborsClassifier(Builder builder) {
        super(builder);
        neighbors = builder.neighbors;
        weightFunction = builder.weightFunction;
        algorithm = builder.algorithm;
        leafSize = builder.leafSize;
        power = builder.power;
        distanceMetric = builder.distanceMetric;
        jobs = builder.jobs;
    }

    public int getNeighbors() {
        return neighbors;
    }

    public WeightFunctionType getWeightFunction() {
        return weightFunction;
    }

    public AlgorithmType getAlgorithm() {
        return algorithm;
    }

    public int getLeafSize() {
        return leafSize;
    }

    public DistanceMetricType getDistanceMetric() {
        return distanceMetric;
    }

    public int getPower() {
        return power;
    }

    public int getJobs() {
        return jobs;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BasePythonClassifier.Builder<Builder, KNeighborsClassifier> {

        private int neighbors = 5;
        private WeightFunctionType weightFunction = WeightFunctionType.UNIFORM;
        private AlgorithmType algorithm = AlgorithmType.AUTO;
        private int leafSize = 30;
        /**
         * Power 2 with the default Minkowski metric gives ordinary Euclidean distance.
         */
        private int power = 2;
        private DistanceMetricType distanceMetric = DistanceMetricType.MINKOWSKI;
        private int jobs = 1;

        /**
         * Sets the inherited modelName field directly rather than through modelName(String), whose
         * override ignores its argument.
         */
        public Builder() {
            modelName = NAME;
        }

        public Builder neighbors(int neighbors) {
            checkArgument(neighbors > 0, "neighbors must be greater than 0: %s", neighbors);
            this.neighbors = neighbors;
            return this;
        }

        /**
         * Unlike the other setters this one has no null check, so the weight function may end up
         * null; the serializer's bridge map guards for that.
         */
        public Builder weightFunction(WeightFunctionType weightFunction) {
            this.weightFunction = weightFunction;
            return this;
        }

        public Builder algorithm(AlgorithmType algorithm) {
            checkArgument(algorithm != null, "algorithm must not be null.");
            this.algorithm = algorithm;
            return this;
        }

        public Builder leafSize(int size) {
            checkArgument(size >= 1, "leafSize must be greater than or equal to 1: %s", size);
            this.leafSize = size;
            return this;
        }

        public Builder distanceMetric(DistanceMetricType metric) {
            checkArgument(metric != null, "metric must not be null.");
            this.distanceMetric = metric;
            return this;
        }

        public Builder power(int power) {
            checkArgument(power >= 1, "power must be greater than or equal to 1: %s", power);
            this.power = power;
            return this;
        }

        /**
         * Accepts 1 or more, or exactly -1, so jobs(0) and jobs(-2) both throw
         * IllegalArgumentException.
         */
        public Builder jobs(int jobs) {
            checkArgument(jobs >= 1 || jobs == -1,
                    "jobs must be greater than or equal to 1 or equal to -1(number of cores): %s", jobs);
            this.jobs = jobs;
            return this;
        }

        // The model name is fixed and cannot be changed.
        @Override
        public Builder modelName(String name) {
            return this;
        }

        @Override
        public KNeighborsClassifier build() {
            return new KNeighborsClassifier(this);
        }

    }

}
