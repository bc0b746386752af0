/*
 * Defines a Bolt-On differentially private SVM classifier that adds one setting, a margin, to the
 * base linear classifier. The builder carries the margin, with a default of 0.1, and the private
 * constructor copies it into a final field, so a built model keeps it.
 */
package com.dorsadex.vds.sdk.ml.dp.bolton.linear.svm;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.BaseDpLinearClassifier;

/**
 * Differential privacy Support Vector classifier based on the Bolt-On algorithm
 * */
@Api
@Experimental
@SerializableModel(DpSvmClassifierSerializer.class)
public class DpSvmClassifier extends BaseDpLinearClassifier {

  private final double margin;

  private DpSvmClassifier(Builder builder) {
    super(builder);
    this.margin = builder.margin;
  }

  public double getMargin() {
    return margin;
  }

  /**
   * Get builder instance
   */
  public static Builder builder() {
    return new Builder();
  }

  public static class Builder extends BaseDpLinearClassifier.Builder<DpSvmClassifier> {
    /**
     * Used when margin() is never called on this builder.
     */
    private double margin = 0.1;

    /**
     * Takes the value as given, with no range check. It reaches saved models through getMargin.
     */
    public Builder margin(double margin) {
      this.margin = margin;
      return this;
    }

    @Override
    public DpSvmClassifier build() {
      return new DpSvmClassifier(this);
    }
  }
}
