/*
 * Holds the smoothing and class-prior settings of a multinomial naive Bayes classifier built on
 * the Python classifier base class. Instances come only from the Builder, which starts from
 * defaults, accepts overrides and hands itself to the protected constructor. The paired serializer
 * reads the getters to persist these settings and uses the Builder to restore them.
 */
package com.dorsadex.vds.sdk.ml.sklearn.mnb;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;

import java.util.List;

@Api
@Experimental
@SerializableModel(MultinomialNaiveBayesClassifierSerializer.class)
public class MultinomialNaiveBayesClassifier
        extends BasePythonClassifier {

    /**
     * Every Builder sets this fixed model identifier, and the modelName override stops callers
     * from replacing it.
     */
    private static final String NAME = "sklearn.MultinomialNBClassifier";

    private double alpha;
    private boolean fitPriority;
    private List<Double> classPriority;

    /**
     * super(builder) runs first so the base class takes its shared settings. The list is assigned
     * as given, so later changes to the caller's list show through getClassPriority.
     */
    protected MultinomialNaiveBayesClassifier(Builder builder) {
        super(builder);
        this.alpha = builder.alpha;
        this.fitPriority = builder.fitPriority;
        this.classPriority = builder.classPriority;
    }

    public double getAlpha() {
        return this.alpha;
    }

    public boolean isFitPriority() {
        return this.fitPriority;
    }

    public List<Double> getClassPriority() {
        return this.classPriority;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BasePythonClassifier.Builder<Builder, MultinomialNaiveBayesClassifier> {

        private double alpha = 1.0d;
        private boolean fitPriority = true;
        private List<Double> classPriority;

        public Builder() {
            this.modelName = NAME;
        }

        public Builder alpha(double alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder fitPriority(boolean fitPriority) {
            this.fitPriority = fitPriority;
            return this;
        }

        public Builder classPriority(List<Double> classPriority) {
            this.classPriority = classPriority;
            return this;
        }

        @Override
        public Builder modelName(String modelName) {
            //Model name is fixed and cannot be changed
            return this;
        }

        @Override
        public MultinomialNaiveBayesClassifier build() {
            return new MultinomialNaiveBayesClassifier(this);
        }
    }
}
