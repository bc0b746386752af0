/*
 * Saves and restores the logistic regression classifier by reusing the base linear serializer and
 * adding a fixed cross-entropy loss tag to both the text map and the bridge map.
 */
package com.dorsadex.vds.sdk.ml.dp.bolton.linear.logisticregression;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.BaseDpLinearClassifierSerializer;

import java.nio.file.Path;
import java.util.Map;

/**
 * Serialization and deserialization for DpLogisticRegressionClassifier. Must declare via {@link SerializableModel} annotation
 * */
@Api
@Experimental
public class DpLogisticRegressionClassifierSerializer extends BaseDpLinearClassifierSerializer<DpLogisticRegressionClassifier> {
  private static final String PARAM_LOSS = "loss";
  private static final String LOSS_TYPE = "CrossEntropy";

  @Override
  public Map<String, String> saveToMap(DpLogisticRegressionClassifier classifier) {
    Map<String, String> parameters = super.saveToMap(classifier);
    // Written after the base map is filled, so this value replaces any loss entry the base may
    // have put.
    parameters.put(PARAM_LOSS, LOSS_TYPE);
    return parameters;
  }

  @Override
  public Map<String, Object> saveToBridgeMap(DpLogisticRegressionClassifier classifier) {
    Map<String, Object> parameters = super.saveToBridgeMap(classifier);
    parameters.put(PARAM_LOSS, LOSS_TYPE);
    return parameters;
  }

  @Override
  public DpLogisticRegressionClassifier loadFromMap(Path workingDir, Map<String, String> map) {
    // The cast restores the concrete builder type after the inherited workingDir call. The loss
    // entry is not read back, because this class always fixes it.
    DpLogisticRegressionClassifier.Builder builder =
        (DpLogisticRegressionClassifier.Builder) DpLogisticRegressionClassifier.builder().workingDir(workingDir);
    // The prepared builder goes to the base overload, which reads the shared parameters and
    // returns the finished model.
    return loadFromMap(builder, map);
  }
}
