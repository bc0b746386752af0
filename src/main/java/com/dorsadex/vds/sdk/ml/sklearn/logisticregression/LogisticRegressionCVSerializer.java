/*
 * Converts a LogisticRegressionCV to and from a flat string map, and builds a typed parameter map
 * for the Python bridge. saveToMap turns every setting into text with String.valueOf. loadFromMap
 * parses the same keys back into a builder and builds a new classifier bound to the caller's
 * working directory. saveToBridgeMap keeps native values but sends enums as their codes. The key
 * constants are shared by all three methods, so renaming one changes every format at once.
 */
package com.dorsadex.vds.sdk.ml.sklearn.logisticregression;

import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.MultiClassType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.PenaltyType;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.ScoringFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.SolverType;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

@Api
@Experimental
public class LogisticRegressionCVSerializer extends BasePythonClassifierSerializer<LogisticRegressionCV> {

    /**
     * Each key is used unchanged in both the string map and the bridge map, so its text must be
     * the parameter name the receiving side expects.
     */
    private static final String PARAM_PENALTY_COEFFICIENTS_GRID = "Cs";
    private static final String PARAM_FIT_INTERCEPT = "fit_intercept";
    private static final String PARAM_CV_FOLDS = "cv";
    private static final String PARAM_DUAL = "dual";
    private static final String PARAM_PENALTY = "penalty";
    private static final String PARAM_SCORING = "scoring";
    private static final String PARAM_SOLVER = "solver";
    private static final String PARAM_TOLERANCE = "tol";
    private static final String PARAM_MAX_ITERATIONS = "max_iter";
    private static final String PARAM_CLASS_WEIGHT = "class_weight";
    private static final String PARAM_JOBS = "n_jobs";
    private static final String PARAM_VERBOSE = "verbose";
    private static final String PARAM_REFIT = "refit";
    private static final String PARAM_INTERCEPT_SCALING = "intercept_scaling";
    private static final String PARAM_MULTI_CLASS = "multi_class";
    private static final String PARAM_SEED = "random_state";

    @Override
    public Map<String, String> saveToMap(LogisticRegressionCV classifier) {
        // Where a getter returns null, String.valueOf stores the text "null" rather than leaving
        // the key out.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("modelName", classifier.getModelName());
        // The grid size is written as plain text and read back with Integer.parseInt, so it must
        // stay an integer; for example 10 is saved as "10" and parsed back to 10.
        parameters.put(PARAM_PENALTY_COEFFICIENTS_GRID, String.valueOf(classifier.getPenaltyCoefficientsGrid()));
        parameters.put(PARAM_FIT_INTERCEPT, String.valueOf(classifier.isFitIntercept()));
        parameters.put(PARAM_CV_FOLDS, String.valueOf(classifier.getCvFolds()));
        parameters.put(PARAM_DUAL, String.valueOf(classifier.isDual()));
        // Enums are stored through String.valueOf, that is through their toString, while
        // loadFromMap reads them with valueOf, which accepts only the exact constant name; the
        // round trip depends on toString giving that name.
        parameters.put(PARAM_PENALTY, String.valueOf(classifier.getPenalty()));
        parameters.put(PARAM_SCORING, String.valueOf(classifier.getScoringFunction()));
        parameters.put(PARAM_SOLVER, String.valueOf(classifier.getSolver()));
        parameters.put(PARAM_TOLERANCE, String.valueOf(classifier.getTolerance()));
        parameters.put(PARAM_MAX_ITERATIONS, String.valueOf(classifier.getMaxIterations()));
        parameters.put(PARAM_CLASS_WEIGHT, String.valueOf(classifier.getClassWeight()));
        parameters.put(PARAM_JOBS, String.valueOf(classifier.getJobs()));
        parameters.put(PARAM_VERBOSE, String.valueOf(classifier.isVerbose()));
        parameters.put(PARAM_REFIT, String.valueOf(classifier.isRefit()));
        parameters.put(PARAM_INTERCEPT_SCALING, String.valueOf(classifier.getInterceptScaling()));
        parameters.put(PARAM_MULTI_CLASS, String.valueOf(classifier.getMultiClass()));
        parameters.put(PARAM_SEED, String.valueOf(classifier.getSeed()));
        return parameters;
    }

    @Override
    public LogisticRegressionCV loadFromMap(Path workingDir, Map<String, String> map) {
        // The working directory is not one of the saved keys; it comes from the caller of
        // loadFromMap.
        LogisticRegressionCV.Builder builder = LogisticRegressionCV.builder()
                .workingDir(workingDir);
        // Most keys go through parseNotNullableAndApply. Only cv folds, scoring, class weight and
        // seed use parseNullableAndApply, which is the variant for settings the classifier may
        // leave unset.
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_PENALTY_COEFFICIENTS_GRID), Integer::parseInt, builder::penaltyCoefficientsGrid);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_FIT_INTERCEPT), ParseUtils::parseStrictBoolean, builder::fitIntercept);
        ParseUtils.parseNullableAndApply(map.get(PARAM_CV_FOLDS), Integer::parseInt, builder::cvFolds);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_DUAL), ParseUtils::parseStrictBoolean, builder::dual);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_PENALTY), PenaltyType::valueOf, builder::penalty);
        ParseUtils.parseNullableAndApply(map.get(PARAM_SCORING), ScoringFunctionType::valueOf, builder::scoringFunction);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_SOLVER), SolverType::valueOf, builder::solver);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_TOLERANCE), Double::parseDouble, builder::tolerance);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_MAX_ITERATIONS), Integer::parseInt, builder::maxIterations);
        ParseUtils.parseNullableAndApply(map.get(PARAM_CLASS_WEIGHT), ClassWeightType::valueOf, builder::classWeight);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_JOBS), Integer::parseInt, builder::jobs);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_VERBOSE), ParseUtils::parseStrictBoolean, builder::verbose);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_REFIT), ParseUtils::parseStrictBoolean, builder::refit);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_INTERCEPT_SCALING), Double::parseDouble, builder::interceptScaling);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_MULTI_CLASS), MultiClassType::valueOf, builder::multiClass);
        ParseUtils.parseNullableAndApply(map.get(PARAM_SEED), Integer::parseInt, builder::seed);
        return builder.build();
    }

    @Override
    public Map<String, Object> saveToBridgeMap(LogisticRegressionCV classifier) {
        // Unlike saveToMap, values keep their Java types, so the bridge receives numbers and
        // booleans rather than text.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(PARAM_PENALTY_COEFFICIENTS_GRID, classifier.getPenaltyCoefficientsGrid());
        parameters.put(PARAM_FIT_INTERCEPT, classifier.isFitIntercept());
        parameters.put(PARAM_CV_FOLDS, classifier.getCvFolds());
        parameters.put(PARAM_DUAL, classifier.isDual());
        // Penalty, solver and multi-class are dereferenced for getCode with no null check, so they
        // must be set on the classifier; the bridge gets the enum's code, not the name used in
        // saveToMap.
        parameters.put(PARAM_PENALTY, classifier.getPenalty().getCode());
        // Scoring and class weight are optional, so a null enum is passed on as null instead of
        // calling getCode on it.
        parameters.put(PARAM_SCORING, classifier.getScoringFunction() != null ? classifier.getScoringFunction().getCode() : null);
        parameters.put(PARAM_SOLVER, classifier.getSolver().getCode());
        parameters.put(PARAM_TOLERANCE, classifier.getTolerance());
        parameters.put(PARAM_MAX_ITERATIONS, classifier.getMaxIterations());
        parameters.put(PARAM_CLASS_WEIGHT, classifier.getClassWeight() != null ? classifier.getClassWeight().getCode() : null);
        parameters.put(PARAM_JOBS, classifier.getJobs());
        parameters.put(PARAM_VERBOSE, classifier.isVerbose());
        parameters.put(PARAM_REFIT, classifier.isRefit());
        parameters.put(PARAM_INTERCEPT_SCALING, classifier.getInterceptScaling());
        parameters.put(PARAM_MULTI_CLASS, classifier.getMultiClass().getCode());
        parameters.put(PARAM_SEED, classifier.getSeed());
        return parameters;
    }
}
