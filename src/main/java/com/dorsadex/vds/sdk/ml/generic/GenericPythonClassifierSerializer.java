/*
 * Turns a generic Python classifier into a flat string map and back. Saving writes the model name
 * and each parameter as text. Loading removes the name, then guesses each value's type by trying
 * integer, double and strict boolean parsing in that order, and keeps the text when none applies.
 */
package com.dorsadex.vds.sdk.ml.generic;

import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Serialization and deserialization for GenericPythonClassifier. Must declare via {@link SerializableModel} annotation
 * */
@Api
@Experimental
public class GenericPythonClassifierSerializer extends BasePythonClassifierSerializer<GenericPythonClassifier> {

  @Override
  public Map<String, String> saveToMap(GenericPythonClassifier classifier) {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("modelName", classifier.getModelName());
    classifier.parameters.forEach((name, value) -> {
      if (value != null) {
        parameters.put(name, value.toString());
      } else {
        // Null values are stored as the text "null", so the key stays in the saved map.
        parameters.put(name, "null");
      }
    });
    return parameters;
  }

  @Override
  public GenericPythonClassifier loadFromMap(Path workingDir, Map<String, String> parameters) {
    // modelName is removed from the caller's map so the loop below does not also add it as a model
    // parameter.
    GenericPythonClassifier.Builder builder = GenericPythonClassifier.builder()
        .workingDir(workingDir)
        .modelName(parameters.remove("modelName"));
    parameters.forEach((name, value) -> {
      // The short-circuit order decides the type. "3" becomes Integer 3, not Double 3.0; "3.5"
      // fails integer parsing and becomes 3.5; "true" fails both number parsers and becomes a
      // Boolean.
      boolean parsed = ParseUtils.parseNullableAndApply(value, Integer::parseInt, v -> builder.parameter(name, v))
          || ParseUtils.parseNotNullableAndApply(value, Double::parseDouble, v -> builder.parameter(name, v))
          || ParseUtils.parseNotNullableAndApply(value, ParseUtils::parseStrictBoolean, v -> builder.parameter(name, v));
      if (!parsed) {
        builder.parameter(name, value);
      }
    });
    return builder.build();
  }

  @Override
  public Map<String, Object> saveToBridgeMap(GenericPythonClassifier classifier) {
    // A copy of the raw parameter objects, without the model name, so later changes to the map
    // leave the model untouched.
    return new HashMap<>(classifier.getParameters());
  }
}
