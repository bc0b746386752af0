/*
 * Describes a hyperparameter grid. The builder records, in insertion order, each parameter name
 * with its candidate values and an optional description. The classifier turns each parameter into
 * a list of "name value" strings and hands all the lists to the combination generator. A parallel
 * path pairs each of those strings with a readable "label=value" text and uses the generator's
 * definition variant, for output that explains each combination.
 */
package com.dorsadex.vds.sdk.ml.generic;

import com.dorsadex.vds.sdk.api.ml.ParamGridClassifier;
import com.dorsadex.vds.sdk.api.nlp.classifier.ParametersCombinationDefinition;
import com.dorsadex.vds.sdk.api.nlp.util.HyperparameterCombinationGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GenericParamGridClassifier implements ParamGridClassifier {
  /**
   * This is the builder's own map, not a copy, so calling addParameter on the same builder after
   * build changes this grid. Its LinkedHashMap order decides the order of parameters within each
   * combination.
   */
  private final Map<String, Collection<String>> parametersSpace;
  private final Map<String, String> parametersSpaceDescriptions;

  private GenericParamGridClassifier(Builder builder) {
    this.parametersSpace = builder.parametersSpace;
    this.parametersSpaceDescriptions = builder.parametersSpaceDescriptions;
  }

  /**
   * Always true, because a grid is defined by construction.
   */
  public boolean isParamGridAvailable() {
    return true;
  }

  public Collection<String> getParamGridCombinations() {
    List<List<String>> allParameters = new ArrayList<>();
    // Builds one list per parameter, in the order the parameters were added.
    for (String parameterName : parametersSpace.keySet()) {
      allParameters.add(getParameterCombinations(parameterName));
    }
    return HyperparameterCombinationGenerator.generateArgsCombinations(allParameters);
  }

  public List<ParametersCombinationDefinition> getParamGridCombinationsWithExplanation() {
    List<List<ParametersCombinationDefinition>> allParametersWithDefinitions = new ArrayList<>();
    for (String parameterName : parametersSpace.keySet()) {
      // Both lists walk the same value collection, so they have equal length and matching
      // positions, which the zip step relies on.
      List<String> parameterValues = getParameterCombinations(parameterName);
      List<String> parameterDescriptions = getParameterCombinationsDefinitions(parameterName);
      List<ParametersCombinationDefinition> parameterValuesWithDescriptions =
          HyperparameterCombinationGenerator.zipArgsWithDefinitions(parameterValues, parameterDescriptions);
      allParametersWithDefinitions.add(parameterValuesWithDescriptions);
    }
    return HyperparameterCombinationGenerator.generateArgsWithDefinitionCombinations(allParametersWithDefinitions);
  }

  private List<String> getParameterCombinations(String parameterName) {
    List<String> parameterValues = new ArrayList<>();
    for (Object parameterValue : parametersSpace.get(parameterName)) {
      // For example, a parameter "C" with values "1" and "10" gives "C 1" and "C 10".
      parameterValues.add(parameterName + " " + parameterValue);
    }
    return parameterValues;
  }

  private List<String> getParameterCombinationsDefinitions(String parameterName) {
    List<String> parameterDescriptions = new ArrayList<>();
    for (Object parameterValue : parametersSpace.get(parameterName)) {
      // Falls back to the parameter name when no description was given. With description
      // "Regularization", the value "1" gives "Regularization=1"; without one, it gives "C=1".
      String description = parametersSpaceDescriptions.getOrDefault(parameterName, parameterName);
      parameterDescriptions.add(description + "=" + parameterValue);
    }
    return parameterDescriptions;
  }

  public static class Builder {

    private final Map<String, Collection<String>> parametersSpace = new LinkedHashMap<>();
    private final Map<String, String> parametersSpaceDescriptions = new LinkedHashMap<>();

    public Builder addParameter(String parameterName, Collection<String> values, String description) {
      // Adding the same name again replaces its earlier values and description.
      parametersSpace.put(parameterName, values);
      parametersSpaceDescriptions.put(parameterName, description);
      return this;
    }

    /**
     * Leaves any description set by an earlier call for this name in place.
     */
    public Builder addParameter(String parameterName, Collection<String> values) {
      parametersSpace.put(parameterName, values);
      return this;
    }

    public GenericParamGridClassifier build() {
      return new GenericParamGridClassifier(this);
    }
  }
}
