/*
 * Extends the LinearSVC classifier with optional search spaces for four hyperparameters and turns
 * them into argument strings for a hyperparameter search. Each private helper maps one configured
 * range or list either to Python-style arguments, such as "max_iter 500", or to readable
 * definitions, such as "maxIterations=500". When nothing is configured, a helper returns an empty
 * list. getParamGridCombinations hands the four argument lists to
 * HyperparameterCombinationGenerator, and the explained variant first pairs each argument list
 * with its definition list.
 */
package com.dorsadex.vds.sdk.ml.sklearn.linearsvc;

import com.dorsadex.automl.nlp.hpo.mlalgorithm.parameters.DiscreteMultipliedRange;
import com.dorsadex.automl.nlp.hpo.mlalgorithm.parameters.RealMultipliedRange;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.ParamGridClassifier;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.api.nlp.classifier.ParametersCombinationDefinition;
import com.dorsadex.vds.sdk.api.nlp.util.HyperparameterCombinationGenerator;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.LossFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.PenaltyType;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Linear support vector classifier backed by scikit-learn's LinearSVC that provides a grid of parameter combinations.
 */
@Api
@Experimental
@SerializableModel(value = LinearSupportVectorClassifierSerializer.class)
public class LinearSupportVectorParamGridClassifier extends LinearSupportVectorClassifier implements ParamGridClassifier {

  /**
   * Separates an argument name from its value, giving strings such as "C 0.1"; the definitions use
   * "=" instead.
   */
  private static final String ARG_VALUE_SEPARATOR = " ";

  /**
   * Optional; when null, max_iter is not varied and its helpers return empty lists.
   */
  private final DiscreteMultipliedRange maxIterationsRange;
  private final RealMultipliedRange penaltyCoefficientRange;
  /**
   * Optional; a null or empty list adds no entries.
   */
  private final List<PenaltyType> penaltyTypes;
  private final List<LossFunctionType> lossFunctionTypes;

  private LinearSupportVectorParamGridClassifier(Builder builder) {
    super(builder);
    this.maxIterationsRange = builder.maxIterationsRange;
    this.penaltyCoefficientRange = builder.penaltyCoefficientRange;
    this.penaltyTypes = builder.penaltyTypes;
    this.lossFunctionTypes = builder.lossFunctionTypes;
  }

  /**
   * Always true for this class, even when all four search spaces are unset and every argument list
   * is empty.
   */
  public boolean isParamGridAvailable() {
    return true;
  }

  // ================ getParamGridCombinations methods ================================

  @Override
  public List<String> getParamGridCombinations() {
    // The four lists are passed in this order, and the explained variant passes its lists in the
    // same order.
    List<String> iterationsArgs = getMaxIterationsArgs();
    List<String> penaltyCoefficientsArgs = getPenaltyCoefficientArgs();
    List<String> penaltyArgs = getPenaltyArgs();
    List<String> lossArgs = getLossArgs();
    return HyperparameterCombinationGenerator.generateArgsCombinations(iterationsArgs, penaltyCoefficientsArgs, penaltyArgs, lossArgs);
  }

  public List<ParametersCombinationDefinition> getParamGridCombinationsWithExplanation() {
    List<String> iterationsArgs = getMaxIterationsArgs();
    List<String> iterationsDefinitions = getMaxIterationsDefinitions();
    // Each zip pairs lists built from the same source, so position i of the arguments corresponds
    // to position i of the definitions, provided getRange yields its values in the same order on
    // each call.
    List<ParametersCombinationDefinition> iterationArgsWithDefinitions = HyperparameterCombinationGenerator.zipArgsWithDefinitions(iterationsArgs, iterationsDefinitions);

    List<String> penaltyCoefficientsArgs = getPenaltyCoefficientArgs();
    List<String> penaltyCoefficientDefinitions = getPenaltyCoefficientDefinitions();
    List<ParametersCombinationDefinition> penaltyCoefficientsArgsWithDefinitions = HyperparameterCombinationGenerator.zipArgsWithDefinitions(penaltyCoefficientsArgs, penaltyCoefficientDefinitions);

    List<String> penaltyArgs = getPenaltyArgs();
    List<String> penaltyDefinitions = getPenaltyDefinitions();
    List<ParametersCombinationDefinition> penaltyArgsWithDefinitions = HyperparameterCombinationGenerator.zipArgsWithDefinitions(penaltyArgs, penaltyDefinitions);

    List<String> lossArgs = getLossArgs();
    List<String> lossDefinitions = getLossDefinitions();
    List<ParametersCombinationDefinition> lossArgsWithDefinitions = HyperparameterCombinationGenerator.zipArgsWithDefinitions(lossArgs, lossDefinitions);

    return HyperparameterCombinationGenerator.generateArgsWithDefinitionCombinations(iterationArgsWithDefinitions, penaltyCoefficientsArgsWithDefinitions, penaltyArgsWithDefinitions, lossArgsWithDefinitions);
  }
  
  // ================ private utility methods ================================

  private List<String> getLossArgs() {
    if (CollectionUtils.isNotEmpty(lossFunctionTypes)) {
      // Arguments use getCode(), the value sent to Python, while the definitions use the enum's
      // string form; for example, a type whose code is c becomes "loss c".
      return lossFunctionTypes.stream().map(it -> "loss" + ARG_VALUE_SEPARATOR + it.getCode()).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  private List<String> getLossDefinitions() {
    if (CollectionUtils.isNotEmpty(lossFunctionTypes)) {
      return lossFunctionTypes.stream().map(it -> "loss" + "=" + it).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  private List<String> getPenaltyArgs() {
    if (CollectionUtils.isNotEmpty(penaltyTypes)) {
      return penaltyTypes.stream().map(it -> "penalty" + ARG_VALUE_SEPARATOR + it.getCode()).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  private List<String> getPenaltyDefinitions() {
    if (CollectionUtils.isNotEmpty(penaltyTypes)) {
      // Readable form only, for example "penalty=L2" when the enum prints as its constant name.
      return penaltyTypes.stream().map(it -> "penalty=" + it).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  private List<String> getPenaltyCoefficientArgs() {
    if (penaltyCoefficientRange != null) {
      // Each value from the range becomes one argument, so a range yielding 0.1 and 1.0 gives "C
      // 0.1" and "C 1.0".
      return penaltyCoefficientRange.getRange().stream().map(it -> "C" + ARG_VALUE_SEPARATOR + it).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  private List<String> getPenaltyCoefficientDefinitions() {
    if (penaltyCoefficientRange != null) {
      // Uses the Java name penaltyCoefficient rather than the Python name C, so the definitions
      // read like builder settings.
      return penaltyCoefficientRange.getRange().stream().map(it -> "penaltyCoefficient" + "=" + it).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  private List<String> getMaxIterationsArgs() {
    if (maxIterationsRange != null) {
      // Same pattern as C: a range yielding 500 and 1000 gives "max_iter 500" and "max_iter 1000".
      return maxIterationsRange.getRange().stream().map(it -> "max_iter" + ARG_VALUE_SEPARATOR + it).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  private List<String> getMaxIterationsDefinitions() {
    if (maxIterationsRange != null) {
      return maxIterationsRange.getRange().stream().map(it -> "maxIterations" + "=" + it).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  /**
   * Created with new; the inherited no-argument constructor fixes the model name, and the base
   * setters still set the single hyperparameter values. The range setters keep the passed
   * references without validation, so later changes to a passed list are visible to the built
   * classifier.
   */
  public static class Builder extends LinearSupportVectorClassifier.Builder<LinearSupportVectorParamGridClassifier.Builder, LinearSupportVectorParamGridClassifier> {

    private DiscreteMultipliedRange maxIterationsRange;
    private RealMultipliedRange penaltyCoefficientRange;
    private List<PenaltyType> penaltyTypes;
    private List<LossFunctionType> lossFunctionTypes;

    public LinearSupportVectorParamGridClassifier.Builder maxIterationsRange(DiscreteMultipliedRange maxIterationsRange) {
      this.maxIterationsRange = maxIterationsRange;
      return this;
    }

    public LinearSupportVectorParamGridClassifier.Builder penaltyCoefficientRange(RealMultipliedRange penaltyCoefficientRange) {
      this.penaltyCoefficientRange = penaltyCoefficientRange;
      return this;
    }

    public LinearSupportVectorParamGridClassifier.Builder penaltyTypes(List<PenaltyType> penaltyTypes) {
      this.penaltyTypes = penaltyTypes;
      return this;
    }

    public LinearSupportVectorParamGridClassifier.Builder lossFunctionTypes(List<LossFunctionType> lossFunctionTypes) {
      this.lossFunctionTypes = lossFunctionTypes;
      return this;
    }

    @Override
    public LinearSupportVectorParamGridClassifier build() {
      // Overrides the parent build so that the grid subclass, rather than a plain classifier, is
      // constructed and the range fields are copied.
      return new LinearSupportVectorParamGridClassifier(this);
    }
  }
}
