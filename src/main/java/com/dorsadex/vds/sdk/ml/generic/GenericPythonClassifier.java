package com.dorsadex.vds.sdk.ml.generic;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic classifier based on the {@link BasePythonClassifier}. Use when your Python model
 * doesn't support any more specific features, e.g getting probabilities.
 *
 * <p>Use {@link Builder} to get a new model</p>
 *
 * This model receives from the Python the predicted tag or the probability, but not both
 *
 * */
@Api
@Experimental
@SerializableModel(GenericPythonClassifierSerializer.class)
public class GenericPythonClassifier extends BasePythonClassifier {

  /**
   * This is the builder's map itself, not a copy. Values may be null, and the serializer writes
   * those as "null".
   */
  protected Map<String, Object> parameters;

  protected GenericPythonClassifier(Builder builder) {
    super(builder);
    parameters = builder.parameters;
  }

  public Map<String, Object> getParameters() {
    return parameters;
  }

  /**
   * Get builder instance for building a new model
   * */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder class for generic Python classifiers.
   * This builder supports storing arbitrary parameters in the model
   * It also supports custom working dir for the model
   * */
  public static class Builder extends BasePythonClassifier.Builder<Builder, GenericPythonClassifier> {
    /**
     * HashMap, so parameter order is not preserved. Adding the same name again overwrites the
     * earlier value.
     */
    protected Map<String, Object> parameters = new HashMap<>();

    /**
     * Add any parameter to the model. They will be passed directly to the Python's initialize()
     * method of your model
     * */
    public Builder parameter(String name, Object value) {
      parameters.put(name, value);
      return this;
    }

    @Override
    public GenericPythonClassifier build() {
      return new GenericPythonClassifier(this);
    }
  }
}
