/*
 * Converts a plain LogisticRegression to and from a flat string map, and builds a typed parameter
 * map for the Python bridge. saveToMap writes every setting as text. loadFromMap parses the same
 * keys into a new builder bound to the caller's working directory. saveToBridgeMap keeps native
 * values and sends enums as their codes. The key literals are repeated in each method, so a
 * renamed key must be changed in all three places together.
 */
package com.dorsadex.vds.sdk.ml.sklearn.logisticregression;

import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.MultiClassType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.PenaltyType;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.SolverType;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

@Api
@Experimental
public class LogisticRegressionSerializer extends BasePythonClassifierSerializer<LogisticRegression> {

    @Override
    public Map<String, String> saveToMap(LogisticRegression classifier) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("modelName", classifier.getModelName());
        parameters.put("penalty", String.valueOf(classifier.getPenalty()));
        parameters.put("dual", String.valueOf(classifier.isDual()));
        parameters.put("tol", String.valueOf(classifier.getTolerance()));
        // The penalty coefficient is a single value read back with Double.parseDouble, so "1.0" is
        // parsed back to 1.0.
        parameters.put("C", String.valueOf(classifier.getPenaltyCoefficient()));
        parameters.put("fit_intercept", String.valueOf(classifier.isFitIntercept()));
        parameters.put("intercept_scaling", String.valueOf(classifier.getInterceptScaling()));
        // A null class weight or seed is written by String.valueOf as the text "null", not left
        // out.
        parameters.put("class_weight", String.valueOf(classifier.getClassWeight()));
        parameters.put("random_state", String.valueOf(classifier.getSeed()));
        parameters.put("solver", String.valueOf(classifier.getSolver()));
        parameters.put("max_iter", String.valueOf(classifier.getMaxIterations()));
        parameters.put("multi_class", String.valueOf(classifier.getMultiClass()));
        parameters.put("verbose", String.valueOf(classifier.isVerbose()));
        parameters.put("warm_start", String.valueOf(classifier.isWarmStart()));
        parameters.put("n_jobs", String.valueOf(classifier.getJobs()));
        return parameters;
    }

    @Override
    public LogisticRegression loadFromMap(Path workingDir, Map<String, String> map) {
        // The working directory is not a saved key; it is supplied by the caller.
        LogisticRegression.Builder<LogisticRegression.Builder, LogisticRegression> builder = LogisticRegression.builder()
                .workingDir(workingDir);
        // Enum settings are parsed with valueOf, which accepts only the exact constant name, so
        // they load back only if String.valueOf wrote that name in saveToMap.
        ParseUtils.parseNotNullableAndApply(map.get("penalty"), PenaltyType::valueOf, builder::penalty);
        ParseUtils.parseNotNullableAndApply(map.get("dual"), ParseUtils::parseStrictBoolean, builder::dual);
        ParseUtils.parseNotNullableAndApply(map.get("tol"), Double::parseDouble, builder::tolerance);
        ParseUtils.parseNotNullableAndApply(map.get("C"), Double::parseDouble, builder::penaltyCoefficient);
        ParseUtils.parseNotNullableAndApply(map.get("fit_intercept"), ParseUtils::parseStrictBoolean, builder::fitIntercept);
        ParseUtils.parseNotNullableAndApply(map.get("intercept_scaling"), Double::parseDouble, builder::interceptScaling);
        // Only class_weight and random_state go through parseNullableAndApply; every other key
        // uses the non-nullable variant.
        ParseUtils.parseNullableAndApply(map.get("class_weight"), ClassWeightType::valueOf, builder::classWeight);
        ParseUtils.parseNullableAndApply(map.get("random_state"), Integer::parseInt, builder::seed);
        ParseUtils.parseNotNullableAndApply(map.get("solver"), SolverType::valueOf, builder::solver);
        ParseUtils.parseNotNullableAndApply(map.get("max_iter"), Integer::parseInt, builder::maxIterations);
        ParseUtils.parseNotNullableAndApply(map.get("multi_class"), MultiClassType::valueOf, builder::multiClass);
        ParseUtils.parseNotNullableAndApply(map.get("verbose"), ParseUtils::parseStrictBoolean, builder::verbose);
        // warm_start is read here with the other flags; the cross-validated serializer has no such
        // key.
        ParseUtils.parseNotNullableAndApply(map.get("warm_start"), ParseUtils::parseStrictBoolean, builder::warmStart);
        ParseUtils.parseNotNullableAndApply(map.get("n_jobs"), Integer::parseInt, builder::jobs);
        return builder.build();
    }

    @Override
    public Map<String, Object> saveToBridgeMap(LogisticRegression classifier) {
        // Values keep their Java types here, unlike in saveToMap, so the bridge receives numbers
        // and booleans rather than text.
        Map<String, Object> parameters = new HashMap<>();
        // Penalty, solver and multi-class are dereferenced for getCode with no null check, so they
        // must be set. Class weight is the one enum allowed to be null, and it is passed on as
        // null.
        parameters.put("penalty", classifier.getPenalty().getCode());
        parameters.put("dual", classifier.isDual());
        parameters.put("tol", classifier.getTolerance());
        parameters.put("C", classifier.getPenaltyCoefficient());
        parameters.put("fit_intercept", classifier.isFitIntercept());
        parameters.put("intercept_scaling", classifier.getInterceptScaling());
        parameters.put("class_weight", classifier.getClassWeight() != null ? classifier.getClassWeight().getCode() : null);
        parameters.put("random_state", classifier.getSeed());
        parameters.put("solver", classifier.getSolver().getCode());
        parameters.put("max_iter", classifier.getMaxIterations());
        parameters.put("multi_class", classifier.getMultiClass().getCode());
        parameters.put("verbose", classifier.isVerbose());
        parameters.put("warm_start", classifier.isWarmStart());
        parameters.put("n_jobs", classifier.getJobs());
        return parameters;
    }
}
