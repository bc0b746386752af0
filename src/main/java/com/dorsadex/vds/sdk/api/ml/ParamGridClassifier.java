package com.dorsadex.vds.sdk.api.ml;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.nlp.classifier.ParametersCombinationDefinition;

import java.util.Collection;
import java.util.List;

/**
 * A classifier that offers a grid of hyper-parameter combinations to search.
 */
@Api
public interface ParamGridClassifier {

    boolean isParamGridAvailable();

    /**
     * Argument strings such as "C 0.1 penalty l1", in the same order as the explained list.
     */
    Collection<String> getParamGridCombinations();

    List<ParametersCombinationDefinition> getParamGridCombinationsWithExplanation();
}
