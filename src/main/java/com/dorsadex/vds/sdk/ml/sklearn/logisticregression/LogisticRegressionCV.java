/*
 * Describes a cross-validated logistic regression classifier by its settings. The nested Builder
 * holds the defaults, validates each setter argument, and build hands it to a private constructor
 * that copies every value into the model. Because the constructor is private, build is the only
 * way to get an instance, and the setter checks are the only validation applied. Unlike
 * LogisticRegression, this builder is not generic, defaults the solver to LBFGS, and adds the grid
 * size, fold count, scoring and refit settings. cvFolds, scoring, classWeight and seed stay null
 * unless set.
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
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.ScoringFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.SolverType;

@Api
@Experimental
@SerializableModel(LogisticRegressionCVSerializer.class)
public class LogisticRegressionCV extends BasePythonClassifier {

    /**
     * Setters return this typed as Builder, so a subclass builder would lose its own type after
     * any chained call.
     */
    public static class Builder extends BasePythonClassifier.Builder<Builder, LogisticRegressionCV> {

        /**
         * Held as one int, a count rather than a list of coefficient values. The setter requires
         * it to be above 0.
         */
        private int penaltyCoefficientsGrid = 10;
        private boolean fitIntercept = true;
        /**
         * Null means no fold count was chosen. A set value is always at least 2.
         */
        private Integer cvFolds = null;
        private boolean dual = false;
        private PenaltyType penalty = PenaltyType.L2;
        /**
         * Null by default, and the setter accepts null to clear it again.
         */
        private ScoringFunctionType scoring = null;
        private SolverType solver = SolverType.LBFGS;
        private double tolerance = 0.0001;
        private int maxIterations = 100;
        private ClassWeightType classWeight = null;
        private int jobs = 1;
        private boolean verbose = false;
        private boolean refit = true;
        private double interceptScaling = 1;
        private MultiClassType multiClass = MultiClassType.OVR;
        private Integer seed = null;


        /**
         * Fixes the model name here. The modelName override below discards any later name.
         */
        public Builder() {
            this.modelName = NAME;
        }

        public Builder penaltyCoefficientsGrid(int penaltyCoefficientsGrid) {
            // For example, 1 passes, while 0 and negative counts throw IllegalArgumentException.
            checkArgument(penaltyCoefficientsGrid > 0, "penaltyCoefficientsGrid must be greater than 0: %s", penaltyCoefficientsGrid);
            this.penaltyCoefficientsGrid = penaltyCoefficientsGrid;
            return this;
        }

        public Builder fitIntercept(boolean fitIntercept) {
            this.fitIntercept = fitIntercept;
            return this;
        }

        public Builder cvFolds(Integer cvFolds) {
            // For example, null and 2 pass, while 1 and 0 throw IllegalArgumentException. The %s
            // puts the rejected value into the message.
            checkArgument(cvFolds == null || cvFolds > 1, "cvFolds must be null or greater than 1: %s", cvFolds);
            this.cvFolds = cvFolds;
            return this;
        }

        public Builder dual(boolean dual) {
            this.dual = dual;
            return this;
        }

        public Builder penalty(PenaltyType penalty) {
            checkArgument(penalty != null, "penalty must not be null.");
            this.penalty = penalty;
            return this;
        }

        /**
         * Named scoringFunction on the builder and getter but stored as scoring. There is no
         * check, so null is accepted.
         */
        public Builder scoringFunction(ScoringFunctionType scoring) {
            this.scoring = scoring;
            return this;
        }

        public Builder solver(SolverType solver) {
            checkArgument(solver != null, "solver must not be null.");
            this.solver = solver;
            return this;
        }

        public Builder tolerance(double tolerance) {
            // Strictly positive, and NaN is rejected too, because NaN > 0 is false.
            checkArgument(tolerance > 0, "tolerance must be greater than 0: %s", tolerance);
            this.tolerance = tolerance;
            return this;
        }

        public Builder maxIterations(int maxIterations) {
            this.maxIterations = maxIterations;
            return this;
        }

        public Builder classWeight(ClassWeightType classWeight) {
            this.classWeight = classWeight;
            return this;
        }

        public Builder jobs(int jobs) {
            // Accepts any value from 1 upward, or exactly -1. For example, 0 and -3 both throw.
            checkArgument(jobs >= 1 || jobs == -1, "jobs must be greater than or equal to 1 or equal to -1(number of cores): %s", jobs);
            this.jobs = jobs;
            return this;
        }

        public Builder verbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder refit(boolean refit) {
            this.refit = refit;
            return this;
        }

        public Builder interceptScaling(double interceptScaling) {
            // For example, 0.5 passes, while 0 and negative values throw.
            checkArgument(interceptScaling > 0, "interceptScaling must be greater than 0: %s", interceptScaling);
            this.interceptScaling = interceptScaling;
            return this;
        }

        public Builder multiClass(MultiClassType multiClass) {
            checkArgument(multiClass != null, "multiClass must not be null.");
            this.multiClass = multiClass;
            return this;
        }

        public Builder seed(Integer seed) {
            // Null is allowed and is the default. 0 passes and -1 throws.
            checkArgument(seed == null || seed >= 0, "seed must be null or greater than or equal to 0.");
            this.seed = seed;
            return this;
        }

        // The model name is fixed and cannot be overridden.
        @Override
        public Builder modelName(String name) {
            return this;
        }

        /**
         * Each call builds a new model from the current builder values. Later builder changes
         * leave earlier models untouched, because the constructor copies every field.
         */
        public LogisticRegressionCV build() {
            return new LogisticRegressionCV(this);
        }

    }

    /**
     * Read by the Builder constructor as the fixed model name.
     */
    private static final String NAME = "sklearn.LogisticRegressionCV";

    private int penaltyCoefficientsGrid;
    private boolean fitIntercept;
    private Integer cvFolds;
    private boolean dual;
    private PenaltyType penalty;
    private ScoringFunctionType scoring;
    private SolverType solver;
    private double tolerance;
    private int maxIterations;
    private ClassWeightType classWeight;
    private int jobs;
    private boolean verbose;
    private boolean refit;
    private double interceptScaling;
    private MultiClassType multiClass;
    private Integer seed;

    /**
     * Private, so only Builder.build reaches it. super(builder) runs first, as Java requires, and
     * then each field is copied one to one.
     */
    private LogisticRegressionCV(final LogisticRegressionCV.Builder builder) {
        super(builder);
        this.penaltyCoefficientsGrid = builder.penaltyCoefficientsGrid;
        this.fitIntercept = builder.fitIntercept;
        this.cvFolds = builder.cvFolds;
        this.dual = builder.dual;
        this.penalty = builder.penalty;
        this.scoring = builder.scoring;
        this.solver = builder.solver;
        this.tolerance = builder.tolerance;
        this.maxIterations = builder.maxIterations;
        this.classWeight = builder.classWeight;
        this.jobs = builder.jobs;
        this.verbose = builder.verbose;
        this.refit = builder.refit;
        this.interceptScaling = builder.interceptScaling;
        this.multiClass = builder.multiClass;
        this.seed = builder.seed;
    }

    public int getPenaltyCoefficientsGrid() {
        return penaltyCoefficientsGrid;
    }

    public boolean isFitIntercept() {
        return fitIntercept;
    }

    /**
     * Null when cvFolds was never set or was set back to null.
     */
    public Integer getCvFolds() {
        return cvFolds;
    }

    public boolean isDual() {
        return dual;
    }

    public PenaltyType getPenalty() {
        return penalty;
    }

    /**
     * Returns the scoring field, which is null unless a scoring function was set.
     */
    public ScoringFunctionType getScoringFunction() {
        return scoring;
    }

    public SolverType getSolver() {
        return solver;
    }

    public double getTolerance() {
        return tolerance;
    }

    public int getMaxIterations() {
        return maxIterations;
    }

    public ClassWeightType getClassWeight() {
        return classWeight;
    }

    public int getJobs() {
        return jobs;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isRefit() {
        return refit;
    }

    public double getInterceptScaling() {
        return interceptScaling;
    }

    public MultiClassType getMultiClass() {
        return multiClass;
    }

    public Integer getSeed() {
        return seed;
    }

    /**
     * A fresh Builder with all defaults on each call.
     */
    public static Builder builder() {
        return new Builder();
    }

}
