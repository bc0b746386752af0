/*
 * Describes a logistic regression classifier, a subclass of BasePythonClassifier, purely by its
 * settings. A fluent Builder holds the defaults and validates each setter argument. Its build
 * method passes the builder to the protected constructor, which copies every value into the
 * model's own fields. With no setter calls the model gets L2 penalty, tolerance 0.0001,
 * coefficient 1, one-vs-rest, the LIBLINEAR solver, 100 iterations and one job. Checks run only in
 * the setters, and the constructor repeats none of them.
 */
package com.dorsadex.vds.sdk.ml.sklearn.logisticregression;

import static com.google.common.base.Preconditions.checkArgument;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.MultiClassType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.PenaltyType;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.SolverType;

@Api
@Experimental
@SerializableModel(LogisticRegressionSerializer.class)
public class LogisticRegression extends BasePythonClassifier {

    /**
     * The self-typed B parameter lets a subclass builder keep its own type while chaining. Each
     * setter returns this cast to B, an unchecked cast.
     */
    public static class Builder<B extends Builder, T extends LogisticRegression> extends BasePythonClassifier.Builder<Builder<B, T>, T> {

        private PenaltyType penalty = PenaltyType.L2;
        private boolean dual = false;
        private double tolerance = 0.0001;
        private double penaltyCoefficient = 1;
        private MultiClassType multiClass = MultiClassType.OVR;
        private boolean fitIntercept = true;
        private double interceptScaling = 1;
        private ClassWeightType classWeight = null;
        private Integer seed = null;
        private SolverType solver = SolverType.LIBLINEAR;
        private int maxIterations = 100;
        private boolean verbose = false;
        private boolean warmStart = false;
        private int jobs = 1;

        /**
         * Fixes the model name at construction. The overridden modelName below ignores its
         * argument, so this value is the one that stays.
         */
        public Builder() {
            this.modelName = NAME;
        }

        public B penalty(PenaltyType penalty) {
            checkArgument(penalty != null, "penalty must not be null.");
            this.penalty = penalty;
            return (B) this;
        }

        public B dual(boolean dual) {
            this.dual = dual;
            return (B) this;
        }

        public B tolerance(double tolerance) {
            // Strictly positive, so 0 and negative values throw IllegalArgumentException. NaN
            // throws too, because NaN > 0 is false.
            checkArgument(tolerance > 0, "tolerance must be greater than 0: %s", tolerance);
            this.tolerance = tolerance;
            return (B) this;
        }

        public B penaltyCoefficient(double penaltyCoefficient) {
            checkArgument(penaltyCoefficient > 0, "penaltyCoefficient must be greater than 0: %s", penaltyCoefficient);
            this.penaltyCoefficient = penaltyCoefficient;
            return (B) this;
        }

        public B fitIntercept(boolean fitIntercept) {
            this.fitIntercept = fitIntercept;
            return (B) this;
        }

        public B interceptScaling(double interceptScaling) {
            // Same rule as tolerance. For example, 0.5 passes and 0 throws.
            checkArgument(interceptScaling > 0, "interceptScaling must be greater than 0: %s", interceptScaling);
            this.interceptScaling = interceptScaling;
            return (B) this;
        }

        public B classWeight(ClassWeightType classWeight) {
            this.classWeight = classWeight;
            return (B) this;
        }

        public B seed(Integer seed) {
            // Null is allowed and is the default. 0 is accepted and -1 throws.
            checkArgument(seed == null || seed >= 0, "seed must be null or greater than or equal to 0.");
            this.seed = seed;
            return (B) this;
        }

        public B solver(SolverType solver) {
            checkArgument(solver != null, "solver must not be null.");
            this.solver = solver;
            return (B) this;
        }

        public B maxIterations(int maxIterations) {
            this.maxIterations = maxIterations;
            return (B) this;
        }

        public B multiClass(MultiClassType multiClass) {
            checkArgument(multiClass != null, "multiClass must not be null.");
            this.multiClass = multiClass;
            return (B) this;
        }

        public B verbose(boolean verbose) {
            this.verbose = verbose;
            return (B) this;
        }

        public B warmStart(boolean warmStart) {
            this.warmStart = warmStart;
            return (B) this;
        }

        public B jobs(int jobs) {
            // Accepts 1, 2, 3 and so on, or exactly -1. For example, 0 and -2 both throw
            // IllegalArgumentException with the value in the message.
            checkArgument(jobs >= 1 || jobs == -1, "jobs must be greater than or equal to 1 or equal to -1(number of cores): %s", jobs);
            this.jobs = jobs;
            return (B) this;
        }

        // The model name is fixed and cannot be overridden.
        @Override
        public Builder modelName(String name) {
            return this;
        }

        /**
         * Each call makes a new model. Later setter calls do not change models already built,
         * because the constructor copies the values out of the builder.
         */
        public T build() {
            return (T) new LogisticRegression(this);
        }

    }

    /**
     * Read by the Builder constructor as the fixed model name.
     */
    private static final String NAME = "sklearn.LogisticRegression";

    private PenaltyType penalty;
    private boolean dual;
    private double tolerance;
    private double penaltyCoefficient;
    private boolean fitIntercept;
    private double interceptScaling;
    private ClassWeightType classWeight;
    private Integer seed;
    private SolverType solver;
    private int maxIterations;
    private MultiClassType multiClass;
    private boolean verbose;
    private boolean warmStart;
    private int jobs;

    /**
     * Hands the builder to the base class first, then copies each setting one to one. The Builder
     * fields are private but reachable here because Builder is nested in this class.
     */
    protected LogisticRegression(final Builder builder) {
        super(builder);
        this.penalty = builder.penalty;
        this.dual = builder.dual;
        this.tolerance = builder.tolerance;
        this.penaltyCoefficient= builder.penaltyCoefficient;
        this.multiClass = builder.multiClass;
        this.fitIntercept = builder.fitIntercept;
        this.interceptScaling = builder.interceptScaling;
        this.classWeight = builder.classWeight;
        this.seed = builder.seed;
        this.solver = builder.solver;
        this.maxIterations = builder.maxIterations;
        this.verbose = builder.verbose;
        this.warmStart = builder.warmStart;
        this.jobs = builder.jobs;
    }

    public PenaltyType getPenalty() {
        return penalty;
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

    /**
     * Null unless classWeight was set, since the builder default is null.
     */
    public ClassWeightType getClassWeight() {
        return classWeight;
    }

    /**
     * Null unless a seed was set. Any non-null value is 0 or more.
     */
    public Integer getSeed() {
        return seed;
    }

    public SolverType getSolver() {
        return solver;
    }

    public int getMaxIterations() {
        return maxIterations;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isWarmStart() {
        return warmStart;
    }

    public int getJobs() {
        return jobs;
    }

    /**
     * Gives a builder typed to LogisticRegression itself, so build yields a LogisticRegression
     * without a cast at the call site.
     */
    public static Builder<Builder, LogisticRegression> builder() {
        return new Builder<>();
    }

}
