/*
 * Converts a DP linear classifier's settings to and from maps keyed by the Python-side parameter
 * names. saveToMap writes every setting, plus the model name, as a string for storage.
 * saveToBridgeMap passes the same settings as typed values for the bridge. loadFromMap reads the
 * string map back through the classifier's builder, so stored values face the same range checks as
 * values set by hand.
 */
package com.dorsadex.vds.sdk.ml.dp.bolton.linear;

import com.dorsadex.automl.util.CommonUtils;
import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.parameters.SampleWeightsType;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;

import java.util.HashMap;
import java.util.Map;

@Api
@Experimental
public abstract class BaseDpLinearClassifierSerializer<T extends BaseDpLinearClassifier>
        extends BasePythonClassifierSerializer<T> {

    private static final String PARAM_MAX_EPOCHS = "max_epochs";
    private static final String PARAM_BATCH_SIZE = "batch_size";
    private static final String PARAM_SAMPLE_WEIGHTS = "sample_weights";
    private static final String PARAM_DP_EPSILON = "dp_epsilon";
    private static final String PARAM_VERBOSE = "verbose";
    private static final String PARAM_GPU = "gpu";
    private static final String PARAM_HIGH_MEMORY = "high_mem";
    private static final String PARAM_LOSS_RADIUS_CONSTANT = "radius_constant";
    private static final String PARAM_LOSS_REG_LAMBDA = "reg_lambda";
    /**
     * The penalty coefficient is stored under the single-letter key "C", so reads and writes must
     * both use this constant.
     */
    private static final String PARAM_LOSS_PENALTY_COEFFICIENT = "C";
    private static final String PARAM_MOMENTUM = "momentum";
    private static final String PARAM_LEARNING_RATE = "learning_rate";

    @Override
    public Map<String, String> saveToMap(T classifier) {
        Map<String, String> parameters = new HashMap<>();

        // Only the string map carries the model name. loadFromMap does not read it back, since the
        // builder fixes the name anyway.
        parameters.put("modelName", classifier.getModelName());
        parameters.put(PARAM_MAX_EPOCHS, String.valueOf(classifier.getMaxEpochs()));
        parameters.put(PARAM_BATCH_SIZE, String.valueOf(classifier.getBatchSize()));
        // String.valueOf turns the Object field into text. Null becomes "null", an enum constant
        // becomes its toString, and a list [0.5, 1.0] becomes "[0.5, 1.0]".
        parameters.put(PARAM_SAMPLE_WEIGHTS, String.valueOf(classifier.getSampleWeights()));
        // String.valueOf writes 2.0 as "2.0", which Double.parseDouble reads back as 2.0 on load.
        parameters.put(PARAM_DP_EPSILON, String.valueOf(classifier.getDpEpsilon()));
        parameters.put(PARAM_VERBOSE, String.valueOf(classifier.getVerbose()));
        parameters.put(PARAM_GPU, String.valueOf(classifier.isGpu()));
        parameters.put(PARAM_HIGH_MEMORY, String.valueOf(classifier.isHighMemory()));
        parameters.put(PARAM_MOMENTUM, String.valueOf(classifier.getMomentum()));
        parameters.put(PARAM_LEARNING_RATE, String.valueOf(classifier.getLearningRate()));
        parameters.put(PARAM_LOSS_RADIUS_CONSTANT, String.valueOf(classifier.getRadiusConstant()));
        parameters.put(PARAM_LOSS_REG_LAMBDA, String.valueOf(classifier.getRegLambda()));
        parameters.put(PARAM_LOSS_PENALTY_COEFFICIENT, String.valueOf(classifier.getPenaltyCoefficient()));

        return parameters;
    }

    @Override
    public Map<String, Object> saveToBridgeMap(T classifier) {
        // Unlike saveToMap, the values here stay typed and the model name is left out.
        Map<String, Object> parameters = new HashMap<>();

        parameters.put(PARAM_MAX_EPOCHS, classifier.getMaxEpochs());
        parameters.put(PARAM_BATCH_SIZE, classifier.getBatchSize());
        // The sample weights go through CommonUtils.convertEnumToStringOrValue, with
        // SampleWeightsType::getCode supplied for the enum case.
        parameters.put(PARAM_SAMPLE_WEIGHTS,
                CommonUtils.convertEnumToStringOrValue(classifier.getSampleWeights(), SampleWeightsType::getCode));
        parameters.put(PARAM_DP_EPSILON, classifier.getDpEpsilon());
        parameters.put(PARAM_VERBOSE, classifier.getVerbose());
        parameters.put(PARAM_GPU, classifier.isGpu());
        parameters.put(PARAM_HIGH_MEMORY, classifier.isHighMemory());
        parameters.put(PARAM_MOMENTUM, classifier.getMomentum());
        parameters.put(PARAM_LEARNING_RATE, classifier.getLearningRate());
        parameters.put(PARAM_LOSS_RADIUS_CONSTANT, classifier.getRadiusConstant());
        parameters.put(PARAM_LOSS_REG_LAMBDA, classifier.getRegLambda());
        parameters.put(PARAM_LOSS_PENALTY_COEFFICIENT, classifier.getPenaltyCoefficient());

        return parameters;
    }

    protected T loadFromMap(BaseDpLinearClassifier.Builder<T> builder,
                            Map<String, String> paramsMap) {
        // Each parsed value is handed to the matching builder setter. So a stored max_epochs of
        // "0" reaches maxEpochs(0) and fails its precondition with IllegalArgumentException.
        ParseUtils.parseNotNullableAndApply(paramsMap.get(PARAM_MAX_EPOCHS), Integer::parseInt, builder::maxEpochs);
        ParseUtils.parseNotNullableAndApply(paramsMap.get(PARAM_BATCH_SIZE), Integer::parseInt, builder::batchSize);
        // Both sampleWeights overloads are passed: one for the enum case, and one for a list whose
        // items are parsed with Double.parseDouble.
        ParseUtils.parseEnumOrListAndApply(paramsMap.get(PARAM_SAMPLE_WEIGHTS), Double::parseDouble,
                builder::sampleWeights, builder::sampleWeights, SampleWeightsType.class);
        ParseUtils.parseNullableAndApply(paramsMap.get(PARAM_DP_EPSILON), Double::parseDouble, builder::dpEpsilon);
        ParseUtils.parseNotNullableAndApply(paramsMap.get(PARAM_VERBOSE), Integer::parseInt, builder::verbose);
        // Booleans are read with ParseUtils.parseStrictBoolean, matching the "true" or "false"
        // text that String.valueOf wrote.
        ParseUtils.parseNotNullableAndApply(paramsMap.get(PARAM_GPU), ParseUtils::parseStrictBoolean, builder::gpu);
        ParseUtils.parseNotNullableAndApply(paramsMap.get(PARAM_HIGH_MEMORY), ParseUtils::parseStrictBoolean, builder::highMemory);
        ParseUtils.parseNotNullableAndApply(paramsMap.get(PARAM_MOMENTUM), Double::parseDouble, builder::momentum);
        ParseUtils.parseNullableAndApply(paramsMap.get(PARAM_LEARNING_RATE), Double::parseDouble, builder::learningRate);
        ParseUtils.parseNotNullableAndApply(paramsMap.get(PARAM_LOSS_RADIUS_CONSTANT), Double::parseDouble, builder::radiusConstant);
        ParseUtils.parseNotNullableAndApply(paramsMap.get(PARAM_LOSS_REG_LAMBDA), Double::parseDouble, builder::regLambda);
        ParseUtils.parseNotNullableAndApply(paramsMap.get(PARAM_LOSS_PENALTY_COEFFICIENT), Double::parseDouble, builder::penaltyCoefficient);

        // The caller supplies the concrete builder, so build returns the subclass instance
        // carrying the applied values.
        return builder.build();
    }
}
