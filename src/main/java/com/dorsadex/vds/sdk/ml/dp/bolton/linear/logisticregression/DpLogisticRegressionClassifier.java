/*
 * Defines a Bolt-On differentially private logistic regression classifier that holds no state of
 * its own. All configuration lives in the shared base linear classifier, and the nested builder
 * exists so that build() returns this concrete type.
 */
package com.dorsadex.vds.sdk.ml.dp.bolton.linear.logisticregression;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.BaseDpLinearClassifier;

/**
 * Differential privacy Logistic Regression classifier based on the Bolt-On algorithm
 * */
@Api
@Experimental
@SerializableModel(DpLogisticRegressionClassifierSerializer.class)
public class DpLogisticRegressionClassifier extends BaseDpLinearClassifier {

  /**
   * Private, so instances come only from the builder, which has already collected every base
   * setting.
   */
  private DpLogisticRegressionClassifier(Builder builder) {
    super(builder);
  }

  /**
   * Get builder instance
   */
  public static Builder builder() {
    return new Builder();
  }

  public static class Builder extends BaseDpLinearClassifier.Builder<DpLogisticRegressionClassifier> {

    @Override
    public DpLogisticRegressionClassifier build() {
      return new DpLogisticRegressionClassifier(this);
    }
  }
}
