/*
 * Converts LinearSVC classifiers to and from flat maps. saveToMap and loadFromMap move every
 * hyperparameter as strings. saveToBridgeMap produces typed values keyed by scikit-learn's
 * LinearSVC argument names for handing the model to Python. Enums are stored by their Java string
 * form in the string map but by getCode() in the bridge map, so the two formats are not
 * interchangeable. Loading goes through the builder, so its validation runs again on persisted
 * values.
 */
package com.dorsadex.vds.sdk.ml.sklearn.linearsvc;

import static com.dorsadex.automl.util.ParseUtils.parseNotNullableAndApply;
import static com.dorsadex.automl.util.ParseUtils.parseNullableAndApply;

import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.LossFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.MultiClassType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.PenaltyType;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

@Api
@Experimental
public class LinearSupportVectorClassifierSerializer extends BasePythonClassifierSerializer<LinearSupportVectorClassifier> {

  @Override
  public Map<String, String> saveToMap(LinearSupportVectorClassifier classifier) {
    Map<String, String> parameters = new HashMap<>();
    // Written out but not read back by loadFromMap, because the builder restores the fixed name
    // itself.
    parameters.put("modelName", classifier.getModelName());
    parameters.put("penalty", String.valueOf(classifier.getPenalty()));
    parameters.put("loss", String.valueOf(classifier.getLossFunction()));
    parameters.put("dual", String.valueOf(classifier.isDual()));
    parameters.put("tol", String.valueOf(classifier.getTolerance()));
    parameters.put("C", String.valueOf(classifier.getPenaltyCoefficient()));
    parameters.put("multi_class", String.valueOf(classifier.getMultiClass()));
    parameters.put("fit_intercept", String.valueOf(classifier.isFitIntercept()));
    parameters.put("intercept_scaling", String.valueOf(classifier.getInterceptScaling()));
    // String.valueOf turns a null class weight or seed into the text "null"; these are the two
    // keys that loadFromMap reads with the nullable parser variant.
    parameters.put("class_weight", String.valueOf(classifier.getClassWeight()));
    parameters.put("verbose", String.valueOf(classifier.isVerbose()));
    parameters.put("random_state", String.valueOf(classifier.getSeed()));
    parameters.put("max_iter", String.valueOf(classifier.getMaxIterations()));
    return parameters;
  }

  @Override
  public LinearSupportVectorClassifier loadFromMap(Path workingDir, Map<String, String> map) {
    // The builder starts at its defaults with the fixed model name, and each parsed value then
    // passes through the same validating setter that callers use, so a stored tol of 0 is rejected
    // there.
    final LinearSupportVectorClassifier.Builder builder = LinearSupportVectorClassifier.builder().workingDir(workingDir);
    // valueOf expects the enum constant name, which matches what saveToMap wrote if the enum's
    // toString returns its name.
    parseNotNullableAndApply(map.get("penalty"), PenaltyType::valueOf, builder::penalty);
    parseNotNullableAndApply(map.get("loss"), LossFunctionType::valueOf, builder::lossFunction);
    parseNotNullableAndApply(map.get("dual"), ParseUtils::parseStrictBoolean, builder::dual);
    parseNotNullableAndApply(map.get("tol"), Double::parseDouble, builder::tolerance);
    parseNotNullableAndApply(map.get("C"), Double::parseDouble, builder::penaltyCoefficient);
    parseNotNullableAndApply(map.get("multi_class"), MultiClassType::valueOf, builder::multiClass);
    parseNotNullableAndApply(map.get("fit_intercept"), ParseUtils::parseStrictBoolean, builder::fitIntercept);
    parseNotNullableAndApply(map.get("intercept_scaling"), Double::parseDouble, builder::interceptScaling);
    // Class weight and seed use the nullable variant because both may be null on the model.
    parseNullableAndApply(map.get("class_weight"), ClassWeightType::valueOf, builder::classWeight);
    parseNotNullableAndApply(map.get("verbose"), ParseUtils::parseStrictBoolean, builder::verbose);
    parseNullableAndApply(map.get("random_state"), Integer::parseInt, builder::seed);
    parseNotNullableAndApply(map.get("max_iter"), Integer::parseInt, builder::maxIterations);
    return builder.build();
  }

  @Override
  public Map<String, Object> saveToBridgeMap(LinearSupportVectorClassifier classifier) {
    Map<String, Object> parameters = new HashMap<>();
    // getCode() gives the value handed to Python; penalty, loss and multi-class are never null
    // here because the defaults are non-null and the setters reject null.
    parameters.put("penalty", classifier.getPenalty().getCode());
    parameters.put("loss", classifier.getLossFunction().getCode());
    parameters.put("dual", classifier.isDual());
    parameters.put("tol", classifier.getTolerance());
    parameters.put("C", classifier.getPenaltyCoefficient());
    parameters.put("multi_class", classifier.getMultiClass().getCode());
    parameters.put("fit_intercept", classifier.isFitIntercept());
    parameters.put("intercept_scaling", classifier.getInterceptScaling());
    // Class weight can be null, so it is checked before calling getCode(); the seed is passed as a
    // possibly null Integer directly.
    parameters.put("class_weight", classifier.getClassWeight() != null ? classifier.getClassWeight().getCode() : null);
    parameters.put("verbose", classifier.isVerbose());
    parameters.put("random_state", classifier.getSeed());
    parameters.put("max_iter", classifier.getMaxIterations());
    return parameters;
  }
}
