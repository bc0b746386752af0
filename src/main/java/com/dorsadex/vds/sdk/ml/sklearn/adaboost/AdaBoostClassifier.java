/*
 * AdaBoost classifier that adds AdaBoost hyperparameters to the Python bridge base class and
 * always uses a fixed model name. The builder checks each hyperparameter as it is set and starts
 * from defaults of 50 estimators, learning rate 1 and no seed. build passes the builder to the
 * constructor, which first lets the base class create the bridge and then copies the
 * hyperparameters.
 */
package com.dorsadex.vds.sdk.ml.sklearn.adaboost;

import com.google.common.base.Preconditions;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.adaboost.parameters.AlgorithmType;

@Api
@Experimental
@SerializableModel(AdaBoostClassifierSerializer.class)
public class AdaBoostClassifier extends BasePythonClassifier {

    private static final String NAME = "sklearn.AdaBoostClassifier";

    private int estimators;
    private double learningRate;
    private AlgorithmType algorithm;
    /**
     * Null means no seed was given.
     */
    private Integer seed;

    protected AdaBoostClassifier(Builder builder) {
        super(builder);
        this.estimators = builder.estimators;
        this.learningRate = builder.learningRate;
        this.algorithm = builder.algorithm;
        this.seed = builder.seed;
    }

    public int getEstimators() {
        return estimators;
    }

    public double getLearningRate() {
        return learningRate;
    }

    public AlgorithmType getAlgorithm() {
        return algorithm;
    }

    public Integer getSeed() {
        return seed;
    }

    public static Builder<Builder, AdaBoostClassifier> builder() {
        return new Builder<>();
    }

    /**
     * The type parameters let subclasses, such as the param-grid builder, reuse these setters
     * while keeping their own builder type.
     */
    public static class Builder<B extends Builder, T extends AdaBoostClassifier>
            extends BasePythonClassifier.Builder<Builder<B, T>, T> {

        private int estimators = 50;
        private AlgorithmType algorithm = AlgorithmType.SUMMER_R;
        private double learningRate = 1;
        private Integer seed = null;

        public Builder() {
            // The name is set before any setter runs, so the bridge always receives NAME.
            super.modelName = NAME;
        }

        public B estimators(int estimators) {
            Preconditions.checkArgument(estimators > 0,"estimators must be greater than 0: %s.", estimators);
            this.estimators = estimators;
            return (B) this;
        }

        public B learningRate(double learningRate) {
            Preconditions.checkArgument(learningRate > 0,"learningRate must be greater than 0: %s.", learningRate);
            this.learningRate = learningRate;
            return (B) this;
        }

        public B algorithm(AlgorithmType algorithm) {
            Preconditions.checkArgument(algorithm != null,"algorithm must not be null.");
            this.algorithm = algorithm;
            return (B) this;
        }

        public B seed(Integer seed) {
            // Null is accepted and means no seed; 0 and above are valid, while seed(-1) fails with
            // IllegalArgumentException.
            Preconditions.checkArgument(seed == null || seed >= 0,"seed must be null or greater than or equal to 0.");
            this.seed = seed;
            return (B) this;
        }

        /**
         * Ignores its argument, so the fixed NAME set in the constructor cannot be replaced.
         */
        @Override
        public B modelName(String modelName) {
            return (B) this;
        }

        @Override
        public T build() {
            // The cast to T is unchecked; a subclass with its own T overrides build, as the
            // param-grid builder does.
            return (T) new AdaBoostClassifier(this);
        }
    }
}
