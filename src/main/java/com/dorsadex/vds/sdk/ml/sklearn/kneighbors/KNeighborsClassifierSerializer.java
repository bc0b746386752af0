/*
 * Converts a KNeighborsClassifier to and from a flat string map for storage, and to an object map
 * for a bridge. saveToMap writes enum constant names, which loadFromMap turns back into constants
 * with valueOf. saveToBridgeMap instead writes each enum's lowercase code and keeps numbers as
 * numbers. Loading goes through the Builder setters, so stored values meet the same checks as
 * direct builder calls.
 */
package com.dorsadex.vds.sdk.ml.sklearn.kneighbors;

import static com.dorsadex.automl.util.ParseUtils.parseNotNullableAndApply;
import static com.dorsadex.automl.util.ParseUtils.parseNullableAndApply;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters.AlgorithmType;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters.DistanceMetricType;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters.WeightFunctionType;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializer for {@link KNeighborsClassifier}, which saves the classifier parameters in different representations.
 */
@Api
@Experimental
public class KNeighborsClassifierSerializer extends BasePythonClassifierSerializer<KNeighborsClassifier> {

    /**
     * Keys shared by the stored map and the bridge map, so both use the same name for each
     * setting.
     */
    private static final String PARAM_NEIGHBORS = "n_neighbors";
    private static final String PARAM_WEIGHTS = "weights";
    private static final String PARAM_ALGORITHM = "algorithm";
    private static final String PARAM_LEAF_SIZE = "leaf_size";
    private static final String PARAM_POWER = "p";
    private static final String PARAM_METRIC = "metric";
    private static final String PARAM_JOBS = "n_jobs";

    @Override
    public Map<String, String> saveToMap(KNeighborsClassifier classifier) {
        Map<String, String> parameters = new HashMap<>();

        // Stored only; loadFromMap never reads it, since the Builder fixes the name itself.
        parameters.put("modelName", classifier.getModelName());
        parameters.put(PARAM_NEIGHBORS, String.valueOf(classifier.getNeighbors()));
        // String.valueOf on an enum gives its constant name, e.g. "UNIFORM" rather than the code
        // "uniform"; loadFromMap depends on this by parsing with valueOf.
        parameters.put(PARAM_WEIGHTS, String.valueOf(classifier.getWeightFunction()));
        parameters.put(PARAM_ALGORITHM, String.valueOf(classifier.getAlgorithm()));
        parameters.put(PARAM_LEAF_SIZE, String.valueOf(classifier.getLeafSize()));
        parameters.put(PARAM_POWER, String.valueOf(classifier.getPower()));
        parameters.put(PARAM_METRIC, String.valueOf(classifier.getDistanceMetric()));
        parameters.put(PARAM_JOBS, String.valueOf(classifier.getJobs()));

        return parameters;
    }

    @Override
    public KNeighborsClassifier loadFromMap(Path workingDir, Map<String, String> map) {
        // The working directory is set first, and each parsed value then replaces one builder
        // default.
        KNeighborsClassifier.Builder builder = KNeighborsClassifier.builder().workingDir(workingDir);

        // A number that parses but breaks a builder rule, e.g. n_neighbors "0", reaches the
        // setter, which rejects it with IllegalArgumentException.
        parseNotNullableAndApply(map.get(PARAM_NEIGHBORS), Integer::parseInt, builder::neighbors);
        // Only weights is parsed as nullable, matching the Builder, which accepts a null weight
        // function.
        parseNullableAndApply(map.get(PARAM_WEIGHTS), WeightFunctionType::valueOf, builder::weightFunction);
        parseNotNullableAndApply(map.get(PARAM_ALGORITHM), AlgorithmType::valueOf, builder::algorithm);
        parseNotNullableAndApply(map.get(PARAM_LEAF_SIZE), Integer::parseInt, builder::leafSize);
        parseNotNullableAndApply(map.get(PARAM_POWER), Integer::parseInt, builder::power);
        parseNotNullableAndApply(map.get(PARAM_METRIC), DistanceMetricType::valueOf, builder::distanceMetric);
        parseNotNullableAndApply(map.get(PARAM_JOBS), Integer::parseInt, builder::jobs);

        return builder.build();
    }

    @Override
    public Map<String, Object> saveToBridgeMap(KNeighborsClassifier classifier) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(PARAM_NEIGHBORS, classifier.getNeighbors());
        // The only guarded field: algorithm and metric cannot be null because their setters reject
        // null, but the weight function can be, and is passed on as null.
        parameters.put(PARAM_WEIGHTS, classifier.getWeightFunction() != null
                                      ? classifier.getWeightFunction().getCode()
                                      : null);
        parameters.put(PARAM_ALGORITHM, classifier.getAlgorithm().getCode());
        parameters.put(PARAM_LEAF_SIZE, classifier.getLeafSize());
        parameters.put(PARAM_POWER, classifier.getPower());
        parameters.put(PARAM_METRIC, classifier.getDistanceMetric().getCode());
        parameters.put(PARAM_JOBS, classifier.getJobs());
        return parameters;
    }

}
