/*
 * Adds a hyperparameter search grid to LogisticRegression over three axes: penalty types, penalty
 * coefficient values and tolerance values. Each axis becomes a list of "name value" argument
 * strings and a matching list of readable "name=value" definitions.
 * HyperparameterCombinationGenerator then combines the axes into candidate settings. An unset axis
 * yields an empty list. The builder collects the axes and passes itself to the private
 * constructor, which also hands it to the LogisticRegression constructor for the inherited
 * settings.
 */
package com.dorsadex.vds.sdk.ml.sklearn.logisticregression;

import com.dorsadex.automl.nlp.hpo.mlalgorithm.parameters.RealMultipliedRange;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.ParamGridClassifier;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.api.nlp.classifier.ParametersCombinationDefinition;
import com.dorsadex.vds.sdk.api.nlp.util.HyperparameterCombinationGenerator;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.PenaltyType;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The serializer named here saves and loads only LogisticRegression settings; none of the three
 * grid fields appear in its maps.
 */
@Api
@Experimental
@SerializableModel(LogisticRegressionSerializer.class)
public class LogisticRegressionParamGridClassifier extends LogisticRegression implements ParamGridClassifier {
    /**
     * Separates a parameter name from its value in each argument, so "tol" and 0.01 give "tol
     * 0.01".
     */
    private static final String ARG_VALUE_SEPARATOR = " ";
    private final List<PenaltyType> penaltyTypes;
    private final RealMultipliedRange penaltyCoefficientRange;
    private final RealMultipliedRange toleranceRange;

    private LogisticRegressionParamGridClassifier(LogisticRegressionParamGridClassifier.Builder builder) {
        super(builder);
        this.penaltyTypes = builder.penaltyTypes;
        this.penaltyCoefficientRange = builder.penaltyCoefficientRange;
        this.toleranceRange = builder.toleranceRange;
    }

    public boolean isParamGridAvailable() {
        return true;
    }

    @Override
    public List<String> getParamGridCombinations() {
        // The axes are passed in the fixed order penalty, coefficient, tolerance.
        List<String> penaltyArgs = getPenaltyArgs();
        List<String> penaltyCoefficientArgs = getPenaltyCoefficientArgs();
        List<String> toleranceArgs = getToleranceArgs();
        return HyperparameterCombinationGenerator.generateArgsCombinations(penaltyArgs, penaltyCoefficientArgs, toleranceArgs);
    }

    public List<ParametersCombinationDefinition> getParamGridCombinationsWithExplanation() {
        List<String> penaltyArgs = getPenaltyArgs();
        List<String> penaltyDefinitions = getPenaltyDefinitions();
        // For each axis, the arguments and the definitions come from the same source in the same
        // order, so zipping pairs each argument with its own description, for example "C 1.0" with
        // "penaltyCoefficient=1.0".
        List<ParametersCombinationDefinition> penaltyArgsWithDefinitions = HyperparameterCombinationGenerator.zipArgsWithDefinitions(penaltyArgs, penaltyDefinitions);
        List<String> penaltyCoefficientsArgs = getPenaltyCoefficientArgs();
        List<String> penaltyCoefficientsDefinitions = getPenaltyCoefficientDefinitions();
        List<ParametersCombinationDefinition> penaltyCoefficientsArgsWithDefinitions = HyperparameterCombinationGenerator.zipArgsWithDefinitions(penaltyCoefficientsArgs, penaltyCoefficientsDefinitions);
        List<String> toleranceArgs = getToleranceArgs();
        List<String> toleranceDefinitions = getToleranceDefinitions();
        List<ParametersCombinationDefinition> toleranceArgsWithDefinitions = HyperparameterCombinationGenerator.zipArgsWithDefinitions(toleranceArgs, toleranceDefinitions);
        // Uses the same three axes in the same order as getParamGridCombinations, so both views
        // are built from the same value lists.
        return HyperparameterCombinationGenerator.generateArgsWithDefinitionCombinations(
                penaltyArgsWithDefinitions, penaltyCoefficientsArgsWithDefinitions, toleranceArgsWithDefinitions);
    }

    private List<String> getPenaltyCoefficientArgs() {
        // A null range gives no coefficient arguments. The definitions method checks the same
        // field, so the two lists stay the same length.
        if (penaltyCoefficientRange != null) {
            // Each value is joined to the key "C" by string concatenation, so its own toString
            // decides the text; for example 0.1 becomes "C 0.1".
            return penaltyCoefficientRange.getRange().stream()
                    .map(it -> "C" + ARG_VALUE_SEPARATOR + it)
                    .collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    private List<String> getPenaltyCoefficientDefinitions() {
        if (penaltyCoefficientRange != null) {
            return penaltyCoefficientRange.getRange().stream()
                    .map(it -> "penaltyCoefficient=" + it)
                    .collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    private List<String> getPenaltyArgs() {
        // A null list and an empty list both mean there is no penalty axis.
        if (CollectionUtils.isNotEmpty(penaltyTypes)) {
            // The argument uses the penalty's code, while getPenaltyDefinitions uses its toString,
            // so the two strings for the same penalty can differ.
            return penaltyTypes.stream()
                    .map(it -> "penalty" + ARG_VALUE_SEPARATOR + it.getCode())
                    .collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    private List<String> getPenaltyDefinitions() {
        if (CollectionUtils.isNotEmpty(penaltyTypes)) {
            return penaltyTypes.stream()
                    .map(it -> "penalty=" + it)
                    .collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Follows the same pattern as the coefficient axis under the key "tol"; a range value of 0.01
     * gives "tol 0.01" here and "tolerance=0.01" in the definitions.
     */
    private List<String> getToleranceArgs() {
        if (toleranceRange != null) {
            return toleranceRange.getRange().stream()
                    .map(it -> "tol" + ARG_VALUE_SEPARATOR + it)
                    .collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    private List<String> getToleranceDefinitions() {
        if (toleranceRange != null) {
            return toleranceRange.getRange().stream()
                    .map(it -> "tolerance=" + it)
                    .collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    public static class Builder extends LogisticRegression.Builder<Builder, LogisticRegressionParamGridClassifier> {
        /**
         * All three fields start as null, and any field left unset becomes an empty axis in the
         * classifier.
         */
        private List<PenaltyType> penaltyTypes;
        private RealMultipliedRange penaltyCoefficientRange;
        private RealMultipliedRange toleranceRange;

        public Builder penaltyTypes(List<PenaltyType> penaltyTypes) {
            this.penaltyTypes = penaltyTypes;
            return this;
        }

        public Builder penaltyCoefficientRange(RealMultipliedRange penaltyCoefficientRange) {
            this.penaltyCoefficientRange = penaltyCoefficientRange;
            return this;
        }

        public Builder toleranceRange(RealMultipliedRange toleranceRange) {
            this.toleranceRange = toleranceRange;
            return this;
        }

        @Override
        public LogisticRegressionParamGridClassifier build() {
            return new LogisticRegressionParamGridClassifier(this);
        }
    }
}
