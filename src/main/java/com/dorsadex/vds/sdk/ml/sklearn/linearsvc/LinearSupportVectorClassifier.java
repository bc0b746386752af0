/*
 * Describes a LinearSVC classifier configuration. A generic Builder collects and validates
 * hyperparameters, starting from defaults. build() passes the builder to the protected
 * constructor, which copies every value into fields that are read only through getters. The
 * builder constructor fixes the model name to NAME, and the modelName override keeps callers from
 * changing it. The self-typed builder generics let subclass builders, such as the param-grid
 * variant, chain these setters and still get back their own builder and product types.
 */
package com.dorsadex.vds.sdk.ml.sklearn.linearsvc;

import static com.google.common.base.Preconditions.checkArgument;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.LossFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.MultiClassType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.PenaltyType;

/**
 * Linear support vector classifier backed by scikit-learn's LinearSVC.
 */
@Api
@Experimental
@SerializableModel(value = LinearSupportVectorClassifierSerializer.class)
public class LinearSupportVectorClassifier extends BasePythonClassifier {

  /**
   * Model name stored by every builder of this class; the modelName override below keeps callers
   * from replacing it.
   */
  private static final String NAME = "sklearn.LinearSVC";

  private PenaltyType penalty;
  private LossFunctionType loss;
  private boolean dual;
  private double tolerance;
  private double penaltyCoefficient;
  private MultiClassType multiClass;
  private boolean fitIntercept;
  private double interceptScaling;
  /**
   * Null when no class weighting is configured, which is also the builder default.
   */
  private ClassWeightType classWeight;
  private boolean verbose;
  /**
   * Nullable Integer where null means no seed; the serializers write it as the text "null" or as a
   * null value.
   */
  private Integer seed;
  private int maxIterations;

  /**
   * Copies the builder's values once, so reassigning builder fields after build does not change an
   * already built instance.
   */
  protected LinearSupportVectorClassifier(Builder builder) {
    super(builder);
    this.penalty = builder.penalty;
    this.loss = builder.loss;
    this.dual = builder.dual;
    this.tolerance = builder.tolerance;
    this.penaltyCoefficient = builder.penaltyCoefficient;
    this.multiClass = builder.multiClass;
    this.fitIntercept = builder.fitIntercept;
    this.interceptScaling = builder.interceptScaling;
    this.classWeight = builder.classWeight;
    this.verbose = builder.verbose;
    this.seed = builder.seed;
    this.maxIterations = builder.maxIterations;
  }

  public PenaltyType getPenalty() {
    return penalty;
  }

  public LossFunctionType getLossFunction() {
    return loss;
  }

  public boolean isDual() {
    return dual;
  }

  public double getTolerance() {
    return tolerance;
  }

  public double getPenaltyCoefficient() {
    return penaltyCoefficient;
  }

  public MultiClassType getMultiClass() {
    return multiClass;
  }

  public boolean isFitIntercept() {
    return fitIntercept;
  }

  public double getInterceptScaling() {
    return interceptScaling;
  }

  public ClassWeightType getClassWeight() {
    return classWeight;
  }

  public boolean isVerbose() {
    return verbose;
  }

  public Integer getSeed() {
    return seed;
  }

  public int getMaxIterations() {
    return maxIterations;
  }

  /**
   * Returns a builder preset to the defaults, with B and T bound to this class so that every
   * setter returns this builder type.
   */
  public static LinearSupportVectorClassifier.Builder<LinearSupportVectorClassifier.Builder, LinearSupportVectorClassifier> builder() {
    return new LinearSupportVectorClassifier.Builder<>();
  }

  /**
   * B is the builder type each setter returns and T is the type build produces; subclasses bind
   * both to themselves so chained calls keep the subclass type, and the unchecked casts to B and T
   * rely on that binding.
   */
  public static class Builder<B extends LinearSupportVectorClassifier.Builder, T extends LinearSupportVectorClassifier> extends BasePythonClassifier.Builder<LinearSupportVectorClassifier.Builder<B, T>, T> {

    /**
     * Defaults used when the matching setter is never called.
     */
    private PenaltyType penalty = PenaltyType.L2;
    private LossFunctionType loss = LossFunctionType.SQUARED_HINGE;
    private boolean dual = true;
    private double tolerance = 0.0001;
    private double penaltyCoefficient = 1;
    private MultiClassType multiClass = MultiClassType.OVR;
    private boolean fitIntercept = true;
    private double interceptScaling = 1;
    private ClassWeightType classWeight = null;
    private boolean verbose = false;
    private Integer seed = null;
    private int maxIterations = 1000;

    /**
     * Assigns the inherited modelName field directly, bypassing the modelName setter that this
     * class turns into a no-op.
     */
    public Builder() {
      modelName = NAME;
    }

    public B penalty(PenaltyType penalty) {
      // Guava's checkArgument throws IllegalArgumentException with this message, and the previous
      // value stays in place.
      checkArgument(penalty != null, "penalty must not be null.");
      this.penalty = penalty;
      return (B) this;
    }

    public B lossFunction(LossFunctionType lossFunction) {
      checkArgument(lossFunction != null, "lossFunction must not be null.");
      this.loss = lossFunction;
      return (B) this;
    }

    public B dual(boolean dual) {
      this.dual = dual;
      return (B) this;
    }

    public B tolerance(double tolerance) {
      // Zero and negative values are rejected, so tolerance(0) throws while 1e-5 is accepted.
      checkArgument(tolerance > 0, "tolerance must be greater than 0: %s", tolerance);
      this.tolerance = tolerance;
      return (B) this;
    }

    public B penaltyCoefficient(double penaltyCoefficient) {
      checkArgument(penaltyCoefficient > 0, "penaltyCoefficient must be greater than 0: %s", penaltyCoefficient);
      this.penaltyCoefficient = penaltyCoefficient;
      return (B) this;
    }

    public B multiClass(MultiClassType multiClass) {
      checkArgument(multiClass != null, "multiClass must not be null.");
      this.multiClass = multiClass;
      return (B) this;
    }

    public B fitIntercept(boolean fitIntercept) {
      this.fitIntercept = fitIntercept;
      return (B) this;
    }

    public B interceptScaling(double interceptScaling) {
      checkArgument(interceptScaling > 0, "interceptScaling must be greater than 0: %s", interceptScaling);
      this.interceptScaling = interceptScaling;
      return (B) this;
    }

    public B classWeight(ClassWeightType classWeight) {
      this.classWeight = classWeight;
      return (B) this;
    }

    public B seed(Integer seed) {
      // Null is allowed and means unseeded; only negative numbers are rejected.
      checkArgument(seed == null || seed >= 0, "seed must be null or greater than or equal to 0.");
      this.seed = seed;
      return (B) this;
    }

    public B verbose(boolean verbose) {
      this.verbose = verbose;
      return (B) this;
    }

    public B maxIterations(int maxIterations) {
      // Stored as given with no range check, unlike the other numeric setters.
      this.maxIterations = maxIterations;
      return (B) this;
    }

    @Override
    public B modelName(String name) {
      // Returns the builder unchanged so the name set in the constructor stays NAME whatever name
      // is passed.
      return (B) this; // intentionally do nothing
    }

    @Override
    public T build() {
      // The unchecked cast holds only when T is this class, so a subclass with its own T overrides
      // build, as the param-grid builder does.
      return (T) new LinearSupportVectorClassifier(this);
    }
  }
}
