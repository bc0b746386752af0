/*
 * Saves and restores the SVM classifier on top of the base linear serializer. Each output map gets
 * a fixed Huber loss tag and the model's margin, and loading reads only the margin back before
 * handing off to the base.
 */
package com.dorsadex.vds.sdk.ml.dp.bolton.linear.svm;

import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.BaseDpLinearClassifierSerializer;

import java.nio.file.Path;
import java.util.Map;

/**
 * Serialization and deserialization for DpSvmClassifier. Must declare via {@link SerializableModel} annotation
 * */
@Api
@Experimental
public class DpSvmClassifierSerializer extends BaseDpLinearClassifierSerializer<DpSvmClassifier> {
  private static final String PARAM_LOSS = "loss";
  private static final String PARAM_LOSS_MARGIN = "margin";
  private static final String LOSS_TYPE = "Huber";

  @Override
  public Map<String, String> saveToMap(DpSvmClassifier classifier) {
    Map<String, String> parameters = super.saveToMap(classifier);
    parameters.put(PARAM_LOSS, LOSS_TYPE);
    // Text form from String.valueOf, so the default 0.1 is stored as "0.1", which
    // Double.parseDouble reads back as 0.1 on load.
    parameters.put(PARAM_LOSS_MARGIN, String.valueOf(classifier.getMargin()));
    return parameters;
  }

  @Override
  public Map<String, Object> saveToBridgeMap(DpSvmClassifier classifier) {
    Map<String, Object> parameters = super.saveToBridgeMap(classifier);
    parameters.put(PARAM_LOSS, LOSS_TYPE);
    // The bridge map keeps the margin as a boxed double rather than as text.
    parameters.put(PARAM_LOSS_MARGIN, classifier.getMargin());
    return parameters;
  }

  @Override
  public DpSvmClassifier loadFromMap(Path workingDir, Map<String, String> map) {
    DpSvmClassifier.Builder builder = (DpSvmClassifier.Builder) DpSvmClassifier.builder().workingDir(workingDir);
    // Set before the base overload runs, so the builder already carries the saved margin when the
    // base finishes building. The loss tag is not read back.
    ParseUtils.parseNotNullableAndApply(map.get(PARAM_LOSS_MARGIN), Double::parseDouble, builder::margin);
    return loadFromMap(builder, map);
  }
}
