/*
 * Checks that param-grid classifiers expand their value lists into every combination as argument
 * strings, and that the explained form pairs each string with a readable definition in the same
 * order. A scikit-learn LinearSVC builder and a generic builder both go through the shared
 * assertGrid helper. A third test pins the exact values that the multiplied ranges produce.
 */
package com.dorsadex.vds.sdk.ml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorsadex.automl.nlp.hpo.mlalgorithm.parameters.DiscreteMultipliedRange;
import com.dorsadex.automl.nlp.hpo.mlalgorithm.parameters.RealMultipliedRange;
import com.dorsadex.vds.sdk.api.ml.ParamGridClassifier;
import com.dorsadex.vds.sdk.api.nlp.classifier.ParametersCombinationDefinition;
import com.dorsadex.vds.sdk.ml.generic.GenericParamGridClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.LinearSupportVectorParamGridClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.PenaltyType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ParamGridClassifierTest {

    @Test
    void listsEveryCombinationInOrderWithItsExplanationLeavingOutEmptyRanges() {
        // The range 0.1 to 1 with factor 10 gives 0.1 and 1.0. The empty loss list adds no token
        // to any combination rather than producing zero combinations.
        LinearSupportVectorParamGridClassifier classifier = new LinearSupportVectorParamGridClassifier.Builder()
                .penaltyCoefficientRange(new RealMultipliedRange(0.1, 1, 10))
                .penaltyTypes(List.of(PenaltyType.L1, PenaltyType.L2))
                .lossFunctionTypes(List.of())
                .build();

        // The later parameter varies fastest: 0.1 with L1 and L2, then 1.0 with each. Argument
        // strings use the Python names and lowercase values, while definitions use the builder
        // names and enum constants.
        assertGrid(classifier,
                List.of("C 0.1 penalty l1", "C 0.1 penalty l2", "C 1.0 penalty l1", "C 1.0 penalty l2"),
                List.of("penaltyCoefficient=0.1, penalty=L1", "penaltyCoefficient=0.1, penalty=L2",
                        "penaltyCoefficient=1.0, penalty=L1", "penaltyCoefficient=1.0, penalty=L2"));
    }

    @Test
    void genericGridDescribesEachParameterByItsDescriptionOrElseItsName() {
        // Values stay as the given strings, so "1" prints as "1", unlike the real range above,
        // which prints 1.0.
        GenericParamGridClassifier classifier = new GenericParamGridClassifier.Builder()
                .addParameter("alpha", List.of("0.5", "1"), "smoothing")
                .addParameter("fit_prior", List.of("true"))
                .build();

        assertGrid(classifier,
                List.of("alpha 0.5 fit_prior true", "alpha 1 fit_prior true"),
                List.of("smoothing=0.5, fit_prior=true", "smoothing=1, fit_prior=true"));
    }

    @Test
    void multipliedRangesRunFromStartToEndInclusiveWithoutRoundingNoise() {
        // assertEquals on Double lists needs exact equality, so each step must equal the literal
        // value and not a product carrying floating-point error.
        assertEquals(List.of(0.001, 0.01, 0.1, 1.0), new RealMultipliedRange(0.001, 1, 10).getRange());
        // The end value 3 is not itself a step; the range stops at 2.7 because the next step, 8.1,
        // passes the end.
        assertEquals(List.of(0.3, 0.9, 2.7), new RealMultipliedRange(0.3, 3, 3).getRange());
        assertEquals(List.of(10, 20, 40, 80), new DiscreteMultipliedRange(10, 80, 2).getRange());
        // With end 79 the value 80 is dropped, while 80 is kept in the case above, so the end is
        // inclusive only when a step lands on it.
        assertEquals(List.of(10, 20, 40), new DiscreteMultipliedRange(10, 79, 2).getRange());
    }

    /**
     * Copies the plain combinations into an ArrayList because List.equals only matches another
     * List. It then checks that the explained list gives the same arguments in the same order,
     * plus the expected definitions.
     */
    private static void assertGrid(ParamGridClassifier classifier, List<String> args, List<String> definitions) {
        assertEquals(args, new ArrayList<>(classifier.getParamGridCombinations()));
        List<ParametersCombinationDefinition> explained = classifier.getParamGridCombinationsWithExplanation();
        assertEquals(args, explained.stream().map(ParametersCombinationDefinition::getArgs).collect(Collectors.toList()));
        assertEquals(definitions,
                explained.stream().map(ParametersCombinationDefinition::getDefinition).collect(Collectors.toList()));
    }
}
