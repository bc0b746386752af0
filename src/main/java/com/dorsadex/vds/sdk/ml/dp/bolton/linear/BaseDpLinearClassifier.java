/*
 * Configures a differentially private linear classifier, run through the Python classifier base
 * under the fixed model name "dp.DPModel". Its builder holds training and loss settings with
 * defaults and checks ranges as each setter is called. The constructor copies those settings into
 * final fields that are read through getters. The serializer in this package turns these getters
 * into string and bridge maps and rebuilds the classifier through the same setters.
 */
package com.dorsadex.vds.sdk.ml.dp.bolton.linear;

import com.google.common.base.Preconditions;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.parameters.SampleWeightsType;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;

import java.util.List;

@Api
@Experimental
public abstract class BaseDpLinearClassifier extends BasePythonClassifier {

    private static final String NAME = "dp.DPModel";

    private final int maxEpochs;
    private final int batchSize;
    /**
     * Holds either a SampleWeightsType or a List<Double>, whichever builder overload set it last,
     * or null by default. It is typed as Object so it can hold both.
     */
    private final Object sampleWeights;
    private final double dpEpsilon;
    private final int verbose;
    private final boolean gpu;
    private final boolean highMemory;
    private final double momentum;
    private final double learningRate;
    private final double radiusConstant;
    private final double regLambda;
    private final double penaltyCoefficient;

    /**
     * Every value comes from the builder. Fields left at their defaults never pass through the
     * setter checks, but each default already lies in the range its setter allows.
     */
    protected BaseDpLinearClassifier(Builder builder) {
        super(builder);

        this.maxEpochs = builder.maxEpochs;
        this.batchSize = builder.batchSize;
        this.sampleWeights = builder.sampleWeights;
        this.dpEpsilon = builder.dpEpsilon;
        this.verbose = builder.verbose;
        this.gpu = builder.gpu;
        this.highMemory = builder.highMemory;
        this.momentum = builder.momentum;
        this.learningRate = builder.learningRate;
        this.radiusConstant = builder.radiusConstant;
        this.regLambda = builder.regLambda;
        this.penaltyCoefficient = builder.penaltyCoefficient;
    }

    public int getMaxEpochs() {
        return maxEpochs;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public Object getSampleWeights() {
        return sampleWeights;
    }

    public int getVerbose() {
        return verbose;
    }

    public boolean isGpu() {
        return gpu;
    }

    public double getDpEpsilon() {
        return dpEpsilon;
    }

    public boolean isHighMemory() {
        return highMemory;
    }

    public double getMomentum() {
        return momentum;
    }

    public double getLearningRate() {
        return learningRate;
    }

    public double getRadiusConstant() {
        return radiusConstant;
    }

    public double getRegLambda() {
        return regLambda;
    }

    public double getPenaltyCoefficient() {
        return penaltyCoefficient;
    }

    public static abstract class Builder<T extends BasePythonClassifier>
            extends BasePythonClassifier.Builder<BaseDpLinearClassifier.Builder<T>, T> {

        /**
         * Defaults apply when a setter is never called. For example, batchSize 0 would also pass
         * its setter, since only negative sizes are rejected.
         */
        private int maxEpochs = 1000;
        private int batchSize = 0;
        private Object sampleWeights = null;
        private double dpEpsilon = 2.0;
        private int verbose = 1;
        private boolean gpu = false;
        private boolean highMemory = false;
        private double momentum = 0.0;
        private double learningRate = 1.0;
        private double radiusConstant = 1.0;
        private double regLambda = 1.0;
        private double penaltyCoefficient = 1.0;

        public Builder() {
            // Assigns the inherited protected field directly, because the overridden modelName
            // setter below ignores its argument.
            this.modelName = NAME;
        }

        public BaseDpLinearClassifier.Builder<T> maxEpochs(int maxEpochs) {
            // Preconditions.checkArgument throws IllegalArgumentException with this message when
            // the condition is false. So maxEpochs(0) fails while the builder is being configured,
            // not later during training.
            Preconditions.checkArgument(maxEpochs > 0, "maxEpochs must be greater than 0.");
            this.maxEpochs = maxEpochs;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> batchSize(int batchSize) {
            Preconditions.checkArgument(batchSize >= 0, "batchSize must be greater or equal than 0.");
            this.batchSize = batchSize;
            return this;
        }

        /**
         * Both overloads store into the same field, so the last one called decides whether it
         * holds an enum or a list.
         */
        public BaseDpLinearClassifier.Builder<T> sampleWeights(SampleWeightsType sampleWeightsType) {
            this.sampleWeights = sampleWeightsType;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> sampleWeights(List<Double> weights) {
            this.sampleWeights = weights;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> dpEpsilon(double dpEpsilon) {
            // Zero is accepted and only negative values are rejected. NaN is rejected too, because
            // NaN >= 0 is false.
            Preconditions.checkArgument(dpEpsilon >= 0, "dpEpsilon must be greater or equal than 0.");
            this.dpEpsilon = dpEpsilon;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> verbose(int verbose) {
            Preconditions.checkArgument(verbose >= 0, "verbose must be greater or equal than 0.");
            this.verbose = verbose;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> gpu(boolean gpu) {
            this.gpu = gpu;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> highMemory(boolean highMemory) {
            this.highMemory = highMemory;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> momentum(double momentum) {
            this.momentum = momentum;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> learningRate(double learningRate) {
            this.learningRate = learningRate;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> radiusConstant(double radiusConstant) {
            this.radiusConstant = radiusConstant;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> regLambda(double regLambda) {
            // Only zero is rejected, and that includes -0.0, since -0.0 != 0 is false in Java. Any
            // positive or negative value passes.
            Preconditions.checkArgument(regLambda != 0, "regLambda must not be equal 0.");
            this.regLambda = regLambda;
            return this;
        }

        public BaseDpLinearClassifier.Builder<T> penaltyCoefficient(double penaltyCoefficient) {
            this.penaltyCoefficient = penaltyCoefficient;
            return this;
        }

        // The model name is fixed; attempts to change it are ignored.
        @Override
        public BaseDpLinearClassifier.Builder<T> modelName(String dpModelName) {
            // Still returns this, so a chained call that includes modelName keeps working.
            return this;
        }
    }
}
