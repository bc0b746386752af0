/*
 * Converts a multinomial naive Bayes classifier to and from parameter maps. saveToMap writes each
 * setting as a string for storage, and loadFromMap parses those strings back through the Builder.
 * saveToBridgeMap passes the same three settings with their native types and leaves out modelName.
 */
package com.dorsadex.vds.sdk.ml.sklearn.mnb;

import com.dorsadex.automl.util.CommonUtils;
import com.dorsadex.automl.util.ParseUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Persists Multinominal Naive Bayes model parameters like alpha, priority etc. to a hyper parameters map
 * and restores the model from it.
 */
@Api
@Experimental
public class MultinomialNaiveBayesClassifierSerializer extends BasePythonClassifierSerializer<MultinomialNaiveBayesClassifier> {

    private static final String PARAM_ALPHA = "alpha";

    private static final String PARAM_FIT_PRIOR = "fit_prior";

    private static final String PARAM_CLASS_PRIOR = "class_prior";

    @Override
    public Map<String, String> saveToMap(MultinomialNaiveBayesClassifier classifier) {

        Map<String, String> parameters = new HashMap<>();
        // This entry is stored for reference only: loadFromMap never reads it, because the Builder
        // fixes the name itself.
        parameters.put("modelName", classifier.getModelName() );
        // String.valueOf writes doubles in a form Double.parseDouble reads back, so alpha 0.5 is
        // written as "0.5" and restored as 0.5.
        parameters.put(PARAM_ALPHA, String.valueOf(classifier.getAlpha()));
        parameters.put(PARAM_FIT_PRIOR, String.valueOf(classifier.isFitPriority()));
        parameters.put(PARAM_CLASS_PRIOR,  CommonUtils.convertListToString(classifier.getClassPriority(), String::valueOf));

        return parameters;
    }

    @Override
    public MultinomialNaiveBayesClassifier loadFromMap(Path workingDir, Map<String, String> hyperParameters) {

        // workingDir is set on the Builder first. Any setting the parse helpers do not apply keeps
        // the Builder default: alpha 1.0, fitPriority true and no class prior.
        MultinomialNaiveBayesClassifier.Builder builder = MultinomialNaiveBayesClassifier.builder().workingDir(workingDir);
        ParseUtils.parseNotNullableAndApply(hyperParameters.get(PARAM_ALPHA), Double::parseDouble, builder::alpha);
        ParseUtils.parseNotNullableAndApply(hyperParameters.get(PARAM_FIT_PRIOR), ParseUtils::parseStrictBoolean, builder::fitPriority);
        ParseUtils.parseEnumOrListAndApply(hyperParameters.get(PARAM_CLASS_PRIOR), Double::parseDouble, builder::classPriority, null, null);
        return builder.build();
    }

    @Override
    public Map<String, Object> saveToBridgeMap(MultinomialNaiveBayesClassifier classifier) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put(PARAM_ALPHA, classifier.getAlpha());
        parameters.put(PARAM_FIT_PRIOR, classifier.isFitPriority());
        // The list goes in as it is, not as a joined string, so a null prior is stored as null
        // here.
        parameters.put(PARAM_CLASS_PRIOR, classifier.getClassPriority());

        return parameters;
    }
}
