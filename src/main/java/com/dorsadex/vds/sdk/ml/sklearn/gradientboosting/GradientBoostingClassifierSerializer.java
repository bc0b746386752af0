/*
 * Converts a GradientBoostingClassifier to and from a flat map of strings for storage, and builds
 * a map of typed values for the Python bridge. saveToMap writes each getter through
 * String.valueOf, so a null becomes the text "null". loadFromMap reads those strings back through
 * the builder, so each stored value passes the builder's range checks again. saveToBridgeMap
 * writes enum codes and raw values instead. Neither save method writes presort, so a loaded
 * classifier keeps the builder's default for it.
 */
package com.dorsadex.vds.sdk.ml.sklearn.gradientboosting;

import com.dorsadex.automl.util.CommonUtils;
import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters.CriterionType;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters.LossFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters.MaxFeaturesType;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

@Api
@Experimental
public class GradientBoostingClassifierSerializer extends BasePythonClassifierSerializer<GradientBoostingClassifier> {
    /**
     * Each key is shared by saveToMap, loadFromMap and saveToBridgeMap, so renaming one changes
     * the stored format and the bridge format together.
     */
    private static final String PARAM_LOSS = "loss";
    private static final String PARAM_LEARNING_RATE = "learning_rate";
    private static final String PARAM_NUMBER_OF_ESTIMATORS = "n_estimators";
    private static final String PARAM_MAX_DEPTH = "max_depth";
    private static final String PARAM_CRITERION = "criterion";
    private static final String PARAM_MIN_SAMPLES_SPLIT = "min_samples_split";
    private static final String PARAM_MIN_SAMPLES_LEAF = "min_samples_leaf";
    private static final String PARAM_MIN_WEIGHT_FRACTION_LEAF = "min_weight_fraction_leaf";
    private static final String PARAM_SUBSAMPLE = "subsample";
    private static final String PARAM_MAX_FEATURES = "max_features";
    private static final String PARAM_MAX_LEAF_NODES = "max_leaf_nodes";
    private static final String PARAM_MIN_IMPURITY_DECREASE = "min_impurity_decrease";
    private static final String PARAM_SEED = "random_state";
    private static final String PARAM_VERBOSE = "verbose";
    private static final String PARAM_WARM_START = "warm_start";

    @Override
    public Map<String, String> saveToMap(GradientBoostingClassifier classifier) {
        Map<String, String> parameters = new HashMap<>();
        // loadFromMap never reads this key back, because the builder ignores modelName and sets
        // its own fixed name.
        parameters.put("modelName", classifier.getModelName());
        // Written as the enum's String.valueOf text, which loadFromMap parses with
        // LossFunctionType.valueOf. The round trip holds only while that text is the constant
        // name.
        parameters.put(PARAM_LOSS, String.valueOf(classifier.getLossFunction()));
        parameters.put(PARAM_LEARNING_RATE, String.valueOf(classifier.getLearningRate()));
        parameters.put(PARAM_NUMBER_OF_ESTIMATORS, String.valueOf(classifier.getEstimators()));
        // A null depth is written as the text "null", and loadFromMap reads this key with the
        // nullable parser. The same holds for max_leaf_nodes and random_state.
        parameters.put(PARAM_MAX_DEPTH, String.valueOf(classifier.getMaxDepth()));
        parameters.put(PARAM_CRITERION, String.valueOf(classifier.getCriterion()));
        // minSamplesSplit holds an Integer or a Double, so the text is, for example, "2" or "0.5".
        // Loading has to tell these two forms apart.
        parameters.put(PARAM_MIN_SAMPLES_SPLIT, String.valueOf(classifier.getMinSamplesSplit()));
        parameters.put(PARAM_MIN_SAMPLES_LEAF, String.valueOf(classifier.getMinSamplesLeaf()));
        parameters.put(PARAM_MIN_WEIGHT_FRACTION_LEAF, String.valueOf(classifier.getMinWeightFractionLeaf()));
        parameters.put(PARAM_SUBSAMPLE, String.valueOf(classifier.getSubsample()));
        // maxFeatures holds a MaxFeaturesType, an Integer or a Double, and each of these produces
        // a different text form.
        parameters.put(PARAM_MAX_FEATURES, String.valueOf(classifier.getMaxFeatures()));
        parameters.put(PARAM_MAX_LEAF_NODES, String.valueOf(classifier.getMaxLeafNodes()));
        parameters.put(PARAM_MIN_IMPURITY_DECREASE, String.valueOf(classifier.getMinImpurityDecrease()));
        parameters.put(PARAM_SEED, String.valueOf(classifier.getSeed()));
        parameters.put(PARAM_VERBOSE, String.valueOf(classifier.isVerbose()));
        parameters.put(PARAM_WARM_START, String.valueOf(classifier.isWarmStart()));
        return parameters;
    }

    @Override
    public GradientBoostingClassifier loadFromMap(Path workingDir, Map<String, String> map) {
        // Every parsed value goes through a builder setter, so a stored value outside that
        // setter's range, such as subsample 1.5, makes Preconditions throw
        // IllegalArgumentException while loading.
        GradientBoostingClassifier.Builder builder = GradientBoostingClassifier.builder().workingDir(workingDir);

        ParseUtils.parseNotNullableAndApply(map.get(PARAM_LOSS), LossFunctionType::valueOf, builder::lossFunction);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_LEARNING_RATE), Double::parseDouble, builder::learningRate);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_NUMBER_OF_ESTIMATORS), Integer::parseInt, builder::estimators);
        ParseUtils.parseNullableAndApply(map.get(PARAM_MAX_DEPTH), Integer::parseInt, builder::maxDepth);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_CRITERION), CriterionType::valueOf, builder::criterion);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_MIN_WEIGHT_FRACTION_LEAF), Double::parseDouble, builder::minWeightFractionLeaf);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_SUBSAMPLE), Double::parseDouble, builder::subsample);
        ParseUtils.parseNullableAndApply(map.get(PARAM_MAX_LEAF_NODES), Integer::parseInt, builder::maxLeafNodes);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_MIN_IMPURITY_DECREASE), Double::parseDouble, builder::minImpurityDecrease);
        ParseUtils.parseNullableAndApply(map.get(PARAM_SEED), Integer::parseInt, builder::seed);

        ParseUtils.parseNotNullableAndApply(map.get(PARAM_VERBOSE), ParseUtils::parseStrictBoolean, builder::verbose);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_WARM_START), ParseUtils::parseStrictBoolean, builder::warmStart);

        // special parsers
        ParseUtils.parseIntOrDoubleOrEnumAndApply(map.get(PARAM_MAX_FEATURES), builder::maxFeatures, builder::maxFeatures, builder::maxFeatures,
                MaxFeaturesType.class);
        // Receives both minSamplesSplit overloads. The text "2" must reach the int overload, which
        // requires a value greater than 1, while "0.5" must reach the double overload, which
        // requires (0, 1].
        ParseUtils.parseIntOrDoubleAndApply(map.get(PARAM_MIN_SAMPLES_SPLIT), builder::minSamplesSplit, builder::minSamplesSplit);
        ParseUtils.parseIntOrDoubleAndApply(map.get(PARAM_MIN_SAMPLES_LEAF), builder::minSamplesLeaf, builder::minSamplesLeaf);

        return builder.build();
    }

    @Override
    public Map<String, Object> saveToBridgeMap(GradientBoostingClassifier classifier) {
        Map<String, Object> parameters = new HashMap<>();
        // The bridge receives each enum's code rather than its constant name. The builder rejects
        // null for loss and criterion, and both have non-null defaults, so getCode here is never
        // called on null.
        parameters.put(PARAM_LOSS, classifier.getLossFunction().getCode());
        parameters.put(PARAM_LEARNING_RATE, classifier.getLearningRate());
        parameters.put(PARAM_NUMBER_OF_ESTIMATORS, classifier.getEstimators());
        parameters.put(PARAM_CRITERION, classifier.getCriterion().getCode());
        parameters.put(PARAM_SUBSAMPLE, classifier.getSubsample());
        // maxFeatures may be an enum or a number. The helper is given getCode to use when the
        // value is an enum.
        parameters.put(PARAM_MAX_FEATURES, CommonUtils.convertEnumToStringOrValue(classifier.getMaxFeatures(), MaxFeaturesType::getCode));
        // HashMap accepts null values, so a null maxDepth, maxLeafNodes or seed is passed to the
        // bridge as null.
        parameters.put(PARAM_MAX_DEPTH, classifier.getMaxDepth());
        parameters.put(PARAM_MIN_SAMPLES_SPLIT, classifier.getMinSamplesSplit());
        parameters.put(PARAM_MIN_SAMPLES_LEAF, classifier.getMinSamplesLeaf());

        parameters.put(PARAM_MIN_WEIGHT_FRACTION_LEAF, classifier.getMinWeightFractionLeaf());
        parameters.put(PARAM_MAX_LEAF_NODES, classifier.getMaxLeafNodes());
        parameters.put(PARAM_MIN_IMPURITY_DECREASE, classifier.getMinImpurityDecrease());
        parameters.put(PARAM_SEED, classifier.getSeed());
        parameters.put(PARAM_VERBOSE, classifier.isVerbose());
        parameters.put(PARAM_WARM_START, classifier.isWarmStart());
        return parameters;
    }
}
