/*
 * Converts AdaBoostClassifier hyperparameters to and from maps keyed by scikit-learn parameter
 * names. saveToMap produces strings for the YAML file. loadFromMap parses those strings back
 * through the builder, so its range checks run again. saveToBridgeMap gives typed values for the
 * Python side.
 */
package com.dorsadex.vds.sdk.ml.sklearn.adaboost;

import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.sklearn.adaboost.parameters.AlgorithmType;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

@Api
@Experimental
public class AdaBoostClassifierSerializer extends BasePythonClassifierSerializer<AdaBoostClassifier> {

    @Override
    public Map<String, String> saveToMap(AdaBoostClassifier classifier) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("modelName", classifier.getModelName());
        parameters.put("n_estimators", String.valueOf(classifier.getEstimators()));
        parameters.put("learning_rate", String.valueOf(classifier.getLearningRate()));
        // String.valueOf of the enum gives its constant name, which AlgorithmType.valueOf reads
        // back on load; the bridge map uses getCode instead.
        parameters.put("algorithm", String.valueOf(classifier.getAlgorithm()));
        parameters.put("random_state", String.valueOf(classifier.getSeed()));

        return parameters;
    }

    @Override
    public AdaBoostClassifier loadFromMap(Path workingDir, Map<String, String> map) {
        AdaBoostClassifier.Builder<AdaBoostClassifier.Builder, AdaBoostClassifier> builder =
                AdaBoostClassifier.builder().workingDir(workingDir);
        // The three required values use the not-nullable variant; a value that parseInt,
        // parseDouble or valueOf rejects throws, and load wraps that in SdkException.
        ParseUtils.parseNotNullableAndApply(map.get("n_estimators"), Integer::parseInt, builder::estimators);
        ParseUtils.parseNotNullableAndApply(map.get("learning_rate"), Double::parseDouble, builder::learningRate);
        ParseUtils.parseNotNullableAndApply(map.get("algorithm"), AlgorithmType::valueOf, builder::algorithm);
        // The seed is the only optional value, so it alone uses the nullable variant.
        ParseUtils.parseNullableAndApply(map.get("random_state"), Integer::parseInt, builder::seed);

        return builder.build();
    }

    @Override
    public Map<String, Object> saveToBridgeMap(AdaBoostClassifier classifier) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("n_estimators", classifier.getEstimators());
        parameters.put("learning_rate", classifier.getLearningRate());
        parameters.put("algorithm", classifier.getAlgorithm().getCode());
        // A missing seed goes into the map as a null value.
        parameters.put("random_state", classifier.getSeed());

        return parameters;
    }


}
