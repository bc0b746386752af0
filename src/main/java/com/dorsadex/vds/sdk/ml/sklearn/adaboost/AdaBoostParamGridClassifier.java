/*
 * AdaBoost classifier that can also describe a hyperparameter search grid over the number of
 * estimators. Its builder adds an optional estimators range to the AdaBoost builder. The grid
 * methods turn each value of that range into an argument string and, when asked, a matching
 * readable definition. With no range set, both lists are empty.
 */
package com.dorsadex.vds.sdk.ml.sklearn.adaboost;

import com.dorsadex.automl.nlp.hpo.mlalgorithm.parameters.DiscreteMultipliedRange;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.ParamGridClassifier;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.api.nlp.classifier.ParametersCombinationDefinition;
import com.dorsadex.vds.sdk.api.nlp.util.HyperparameterCombinationGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@Api
@Experimental
@SerializableModel(AdaBoostClassifierSerializer.class)
public class AdaBoostParamGridClassifier extends AdaBoostClassifier implements ParamGridClassifier {

    /**
     * Null when the builder was given no range.
     */
    private final DiscreteMultipliedRange estimatorsRange;

    private AdaBoostParamGridClassifier(Builder builder) {
        super(builder);

        this.estimatorsRange = builder.estimatorsRange;
    }

    public boolean isParamGridAvailable() {
        return true;
    }

    @Override
    public List<String> getParamGridCombinations() {
        List<String> estimatorsArgs = getEstimatorsArgs();
        // Copied into an ArrayList, so the result can be changed even when getEstimatorsArgs
        // returns the immutable empty list.
        return new ArrayList<>(estimatorsArgs);
    }

    public List<ParametersCombinationDefinition> getParamGridCombinationsWithExplanation() {
        List<String> estimatorsArgs = getEstimatorsArgs();
        List<String> estimatorsDefinitions = getEstimatorsDefinitions();
        // Both lists come from the same range in the same order, so each argument pairs with its
        // definition. For example, a range of 10 and 20 gives n_estimators 10 with estimators=10,
        // and n_estimators 20 with estimators=20.
        return HyperparameterCombinationGenerator.zipArgsWithDefinitions(estimatorsArgs, estimatorsDefinitions);
    }

    private List<String> getEstimatorsArgs() {
        if (estimatorsRange != null) {
            return estimatorsRange.getRange().stream()
                    .map(it -> "n_estimators " + it).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    private List<String> getEstimatorsDefinitions() {
        if (estimatorsRange != null) {
            return estimatorsRange.getRange().stream()
                    .map(it -> "estimators=" + it).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Fixes B to this builder, so the inherited AdaBoost setters return it and estimatorsRange can
     * follow them in a chain.
     */
    public static class Builder extends AdaBoostClassifier.Builder<Builder, AdaBoostParamGridClassifier> {

        private DiscreteMultipliedRange estimatorsRange;

        /**
         * Null is accepted and leaves the grid empty.
         */
        public Builder estimatorsRange(DiscreteMultipliedRange estimatorsRange) {
            this.estimatorsRange = estimatorsRange;
            return this;
        }

        @Override
        public AdaBoostParamGridClassifier build() {
            return new AdaBoostParamGridClassifier(this);
        }
    }
}
