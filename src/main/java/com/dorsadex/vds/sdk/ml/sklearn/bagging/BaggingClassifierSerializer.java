/*
 * Converts a BaggingClassifier to and from parameter maps keyed by scikit-learn argument names.
 * saveToMap writes every setting as a string. loadFromMap parses those strings back and feeds them
 * through the Builder's setters, so loading runs the same range checks as building by hand and
 * throws on any value they reject. saveToBridgeMap returns the same settings with their Java types
 * kept.
 */
package com.dorsadex.vds.sdk.ml.sklearn.bagging;

import static com.dorsadex.automl.util.ParseUtils.parseIntOrDoubleAndApply;
import static com.dorsadex.automl.util.ParseUtils.parseNotNullableAndApply;
import static com.dorsadex.automl.util.ParseUtils.parseNullableAndApply;

import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

@Api
@Experimental
public class BaggingClassifierSerializer extends BasePythonClassifierSerializer<BaggingClassifier> {
    private static final String PARAM_NUMBER_OF_ESTIMATORS = "n_estimators";
    private static final String PARAM_MAX_SAMPLES = "max_samples";
    private static final String PARAM_MAX_FEATURES = "max_features";
    private static final String PARAM_BOOTSTRAP = "bootstrap";
    private static final String PARAM_BOOTSTRAP_FEATURES = "bootstrap_features";
    private static final String PARAM_OOB_SCORE = "oob_score";
    private static final String PARAM_JOBS = "n_jobs";
    private static final String PARAM_SEED = "random_state";
    private static final String PARAM_VERBOSE = "verbose";
    private static final String PARAM_WARM_START = "warm_start";

    @Override
    public Map<String, String> saveToMap(BaggingClassifier classifier) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("modelName", classifier.getModelName());
        parameters.put(PARAM_NUMBER_OF_ESTIMATORS, String.valueOf(classifier.getEstimators()));
        parameters.put(PARAM_MAX_SAMPLES, String.valueOf(classifier.getMaxSamples()));
        parameters.put(PARAM_MAX_FEATURES, String.valueOf(classifier.getMaxFeatures()));
        parameters.put(PARAM_BOOTSTRAP, String.valueOf(classifier.isBootstrap()));
        parameters.put(PARAM_BOOTSTRAP_FEATURES, String.valueOf(classifier.isBootstrapFeatures()));
        parameters.put(PARAM_OOB_SCORE, String.valueOf(classifier.isOobScore()));
        parameters.put(PARAM_JOBS, String.valueOf(classifier.getJobs()));
        parameters.put(PARAM_SEED, String.valueOf(classifier.getSeed()));
        parameters.put(PARAM_VERBOSE, String.valueOf(classifier.isVerbose()));
        parameters.put(PARAM_WARM_START, String.valueOf(classifier.isWarmStart()));

        return parameters;
    }

    @Override
    public BaggingClassifier loadFromMap(Path workingDir, Map<String, String> map) {
        // The working directory comes from the caller, not from the map.
        BaggingClassifier.Builder builder = BaggingClassifier.builder().workingDir(workingDir);

        parseNotNullableAndApply(map.get(PARAM_NUMBER_OF_ESTIMATORS), Integer::parseInt, builder::estimators);
        parseNotNullableAndApply(map.get(PARAM_BOOTSTRAP), ParseUtils::parseStrictBoolean, builder::bootstrap);
        parseNotNullableAndApply(map.get(PARAM_BOOTSTRAP_FEATURES), ParseUtils::parseStrictBoolean, builder::bootstrapFeatures);
        parseNotNullableAndApply(map.get(PARAM_OOB_SCORE), ParseUtils::parseStrictBoolean, builder::oobScore);
        parseNotNullableAndApply(map.get(PARAM_JOBS), Integer::parseInt, builder::jobs);
        // Seed goes through the nullable parser because the classifier allows a null seed; the
        // other single-type keys use the not-nullable variant.
        parseNullableAndApply(map.get(PARAM_SEED), Integer::parseInt, builder::seed);
        parseNotNullableAndApply(map.get(PARAM_VERBOSE), ParseUtils::parseStrictBoolean, builder::verbose);
        parseNotNullableAndApply(map.get(PARAM_WARM_START), ParseUtils::parseStrictBoolean, builder::warmStart);

        // The two setter references bind to the int and double overloads; parseIntOrDoubleAndApply
        // picks which one receives the value, and that choice decides the range check, e.g. a
        // sample count must exceed 1 while a sample fraction may equal 1.0.
        parseIntOrDoubleAndApply(map.get(PARAM_MAX_FEATURES), builder::maxFeatures, builder::maxFeatures);
        parseIntOrDoubleAndApply(map.get(PARAM_MAX_SAMPLES), builder::maxSamples, builder::maxSamples);

        return builder.build();
    }

    @Override
    public Map<String, Object> saveToBridgeMap(BaggingClassifier classifier) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(PARAM_NUMBER_OF_ESTIMATORS, classifier.getEstimators());
        parameters.put(PARAM_MAX_SAMPLES, classifier.getMaxSamples());
        parameters.put(PARAM_MAX_FEATURES, classifier.getMaxFeatures());
        parameters.put(PARAM_BOOTSTRAP, classifier.isBootstrap());
        parameters.put(PARAM_BOOTSTRAP_FEATURES, classifier.isBootstrapFeatures());
        parameters.put(PARAM_OOB_SCORE, classifier.isOobScore());
        parameters.put(PARAM_JOBS, classifier.getJobs());
        parameters.put(PARAM_SEED, classifier.getSeed());
        parameters.put(PARAM_VERBOSE, classifier.isVerbose());
        parameters.put(PARAM_WARM_START, classifier.isWarmStart());

        return parameters;
    }
}
