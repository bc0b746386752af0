package com.dorsadex.vds.sdk.ml.dp.bolton.linear.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <p>The type of sample weights used during training</p>
 *
 * If the type is balanced, the sample weight is:
 *
 * <code>
 *   n_samples / (n_classes * np.bincount(y)))
 * </code>
 * */
@Api
@Experimental
public enum SampleWeightsType {
  /**
   * Uses the values of y to automatically adjust weights inversely proportional to class frequencies in the input data
   * */
  BALANCED("balanced");

  /**
   * Built once when the class loads. Collectors.toMap throws if two constants share a code, so
   * every code must be unique.
   */
  private static final Map<String, SampleWeightsType> lookupType =
      Stream.of(SampleWeightsType.values()).collect(Collectors.toMap(SampleWeightsType::getCode, Function.identity()));

  private String code;

  SampleWeightsType(String code) {
    this.code = code;
  }

  /**
   * Get code
   * */
  public String getCode() {
    return code;
  }

  /**
   * Lookup enum by code
   * */
  public static SampleWeightsType get(String code) {
    return lookupType.get(code);
  }
}
