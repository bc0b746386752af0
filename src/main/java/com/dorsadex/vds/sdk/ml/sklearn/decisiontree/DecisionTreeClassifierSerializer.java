/*
 * Converts a DecisionTreeClassifier's settings to and from two map forms. saveToMap writes a
 * string map, and loadFromMap reads that map back through the classifier's builder.
 * saveToBridgeMap writes a map of typed values for the Python side. All three use the snake_case
 * keys below, which follow scikit-learn's argument names. Enums go into the string map by constant
 * name, so loadFromMap can use each enum's valueOf; the bridge map holds their lower-case codes
 * instead.
 */
package com.dorsadex.vds.sdk.ml.sklearn.decisiontree;

import com.dorsadex.automl.util.CommonUtils;
import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.CriterionType;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.MaxFeaturesType;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.SplitterType;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Internal component for {@link DecisionTreeClassifier} to save/load the classifier within VDS pipeline.
 */
@Api
@Experimental
public class DecisionTreeClassifierSerializer extends BasePythonClassifierSerializer<DecisionTreeClassifier> {

    private static final String PARAM_CRITERION = "criterion";
    private static final String PARAM_SPLITTER = "splitter";
    private static final String PARAM_MAX_DEPTH = "max_depth";
    private static final String PARAM_MIN_SAMPLES_SPLIT = "min_samples_split";
    private static final String PARAM_MIN_SAMPLES_LEAF = "min_samples_leaf";
    private static final String PARAM_MIN_WEIGHT_FRACTION_LEAF = "min_weight_fraction_leaf";
    private static final String PARAM_MAX_FEATURES = "max_features";
    /**
     * The classifier calls this setting seed, but it is stored under scikit-learn's random_state
     * name.
     */
    private static final String PARAM_SEED = "random_state";
    private static final String PARAM_MAX_LEAF_NODES = "max_leaf_nodes";
    private static final String PARAM_MIN_IMPURITY_DECREASE = "min_impurity_decrease";
    private static final String PARAM_CLASS_WEIGHT = "class_weight";

    @Override
    public Map<String, String> saveToMap(DecisionTreeClassifier classifier) {
        Map<String, String> parameters = new HashMap<>();
        // modelName goes into the string map only, and loadFromMap never reads it back.
        parameters.put("modelName", classifier.getModelName());
        // String.valueOf writes the enum constant name, so GINI becomes "GINI", which
        // CriterionType.valueOf turns back into the constant on load.
        parameters.put(PARAM_CRITERION, String.valueOf(classifier.getCriterion()));
        parameters.put(PARAM_SPLITTER, String.valueOf(classifier.getSplitter()));
        // Nullable Integer settings such as max depth become the text "null" when unset;
        // loadFromMap reads them with the nullable parse helper.
        parameters.put(PARAM_MAX_DEPTH, String.valueOf(classifier.getMaxDepth()));
        parameters.put(PARAM_MIN_SAMPLES_SPLIT, String.valueOf(classifier.getMinSamplesSplit()));
        parameters.put(PARAM_MIN_SAMPLES_LEAF, String.valueOf(classifier.getMinSamplesLeaf()));
        parameters.put(PARAM_MIN_WEIGHT_FRACTION_LEAF, String.valueOf(classifier.getMinWeightFractionLeaf()));
        // maxFeatures is an Object, and loadFromMap can feed it to enum, int or double overloads,
        // so its text may look like "SQRT", "3" or "0.5".
        parameters.put(PARAM_MAX_FEATURES, String.valueOf(classifier.getMaxFeatures()));
        parameters.put(PARAM_SEED, String.valueOf(classifier.getSeed()));
        parameters.put(PARAM_MAX_LEAF_NODES, String.valueOf(classifier.getMaxLeafNodes()));
        parameters.put(PARAM_MIN_IMPURITY_DECREASE, String.valueOf(classifier.getMinImpurityDecrease()));
        parameters.put(PARAM_CLASS_WEIGHT, String.valueOf(classifier.getClassWeight()));
        return parameters;
    }

    @Override
    public DecisionTreeClassifier loadFromMap(Path workingDir, Map<String, String> map) {
        DecisionTreeClassifier.Builder builder = DecisionTreeClassifier.builder().workingDir(workingDir);
        // Enum keys are parsed with valueOf, so they must hold the constant name that saveToMap
        // writes. The bridge code "gini" would make valueOf throw IllegalArgumentException.
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_CRITERION), CriterionType::valueOf, builder::criterion);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_SPLITTER), SplitterType::valueOf, builder::splitter);
        ParseUtils.parseNullableAndApply(map.get(PARAM_MAX_DEPTH), Integer::parseInt, builder::maxDepth);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_MIN_WEIGHT_FRACTION_LEAF), Double::parseDouble,
                builder::minWeightFractionLeaf);
        ParseUtils.parseNullableAndApply(map.get(PARAM_SEED), Integer::parseInt, builder::seed);
        ParseUtils.parseNullableAndApply(map.get(PARAM_MAX_LEAF_NODES), Integer::parseInt, builder::maxLeafNodes);
        ParseUtils.parseNotNullableAndApply(map.get(PARAM_MIN_IMPURITY_DECREASE), Double::parseDouble,
                builder::minImpurityDecrease);
        ParseUtils.parseNullableAndApply(map.get(PARAM_CLASS_WEIGHT), ClassWeightType::valueOf, builder::classWeight);
        // The Object-typed settings come last. ParseUtils chooses the builder overload from the
        // text, so "2" and "0.5" for min_samples_split reach different setters.
        ParseUtils.parseIntOrDoubleOrEnumAndApply(map.get(PARAM_MAX_FEATURES), builder::maxFeatures,
                builder::maxFeatures, builder::maxFeatures, MaxFeaturesType.class
        );
        ParseUtils.parseIntOrDoubleAndApply(map.get(PARAM_MIN_SAMPLES_SPLIT), builder::minSamplesSplit,
                builder::minSamplesSplit);
        ParseUtils.parseIntOrDoubleAndApply(map.get(PARAM_MIN_SAMPLES_LEAF), builder::minSamplesLeaf,
                builder::minSamplesLeaf);
        return builder.build();
    }

    @Override
    public Map<String, Object> saveToBridgeMap(DecisionTreeClassifier classifier) {
        // Values keep their Java types here, and HashMap accepts the null entries that unset
        // optional settings produce.
        Map<String, Object> parameters = new HashMap<>();
        // The criterion is mapped straight to its code, so GINI becomes "gini"; a null criterion
        // would throw NullPointerException at this call.
        parameters.put(PARAM_CRITERION, classifier.getCriterion().getCode());
        parameters.put(PARAM_SPLITTER,
                CommonUtils.convertEnumToStringOrValue(classifier.getSplitter(), SplitterType::getCode)
        );
        parameters.put(PARAM_MAX_DEPTH, classifier.getMaxDepth());
        // The sample minimums go in as whatever Integer or Double objects the classifier holds.
        parameters.put(PARAM_MIN_SAMPLES_SPLIT, classifier.getMinSamplesSplit());
        parameters.put(PARAM_MIN_SAMPLES_LEAF, classifier.getMinSamplesLeaf());
        parameters.put(PARAM_MIN_WEIGHT_FRACTION_LEAF, classifier.getMinWeightFractionLeaf());
        // maxFeatures may hold an enum or a number, so it goes through convertEnumToStringOrValue
        // with the code mapper rather than a direct getCode call.
        parameters.put(PARAM_MAX_FEATURES,
                CommonUtils.convertEnumToStringOrValue(classifier.getMaxFeatures(), MaxFeaturesType::getCode)
        );
        parameters.put(PARAM_SEED, classifier.getSeed());
        parameters.put(PARAM_MAX_LEAF_NODES, classifier.getMaxLeafNodes());
        parameters.put(PARAM_MIN_IMPURITY_DECREASE, classifier.getMinImpurityDecrease());
        // classWeight is optional, so a null value is written as null instead of calling getCode
        // on it.
        parameters.put(PARAM_CLASS_WEIGHT, classifier.getClassWeight() != null ? classifier.getClassWeight().getCode() : null);
        return parameters;
    }
}
