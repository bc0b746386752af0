/*
 * Round-trips classifiers through their serializers: saveToMap gives a string map, loadFromMap
 * builds a classifier from a copy of it, and saving that classifier again must give an equal map.
 * A parameter dropped or changed while loading therefore shows up as a map difference. It covers
 * the scikit-learn classifiers, the DP classifiers whose sample weights are either an enum or a
 * list, and the generic classifier, whose parameter values must keep their Java types. Serializers
 * are found through PythonClassifierTest.serializerOf.
 */
package com.dorsadex.vds.sdk.ml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorsadex.vds.sdk.ml.dp.bolton.linear.logisticregression.DpLogisticRegressionClassifier;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.parameters.SampleWeightsType;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.svm.DpSvmClassifier;
import com.dorsadex.vds.sdk.ml.generic.GenericPythonClassifier;
import com.dorsadex.vds.sdk.ml.generic.GenericPythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.sklearn.adaboost.AdaBoostClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.adaboost.parameters.AlgorithmType;
import com.dorsadex.vds.sdk.ml.sklearn.bagging.BaggingClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.DecisionTreeClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.SplitterType;
import com.dorsadex.vds.sdk.ml.sklearn.extratree.ExtraTreeClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.extratrees.ExtraTreesClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.GradientBoostingClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.parameters.LossFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.KNeighborsClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters.DistanceMetricType;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters.WeightFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.LinearSupportVectorClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.ClassWeightType;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.PenaltyType;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.LogisticRegression;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.LogisticRegressionCV;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.ScoringFunctionType;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.SolverType;
import com.dorsadex.vds.sdk.ml.sklearn.mnb.MultinomialNaiveBayesClassifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Every parameter that {@code saveToMap} writes must come back from {@code loadFromMap}: each classifier is built
 * with values other than the builder's defaults.
 */
class SerializerRoundTripTest {

    @Test
    void scikitLearnClassifiersGetEverySavedParameterBack() {
        // Fully qualified names tell apart same-named parameter types from different packages,
        // such as this ClassWeightType and the imported linearsvc one. minSamplesSplit is a
        // fraction here and a whole number in the extra-tree case, so both forms pass through
        // saving and loading.
        assertRoundTrip(DecisionTreeClassifier.builder().splitter(SplitterType.RANDOM).maxDepth(4).minSamplesSplit(0.3)
                .minSamplesLeaf(2).maxFeatures(com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.MaxFeaturesType.SQRT)
                .seed(3).maxLeafNodes(9).minImpurityDecrease(0.1).minWeightFractionLeaf(0.2)
                .classWeight(com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.ClassWeightType.BALANCED).build());
        assertRoundTrip(ExtraTreeClassifier.builder()
                .splitter(com.dorsadex.vds.sdk.ml.sklearn.extratree.parameters.SplitterType.RANDOM)
                .maxDepth(5).minSamplesSplit(3).minSamplesLeaf(0.2).maxFeatures(0.5).seed(1).build());
        assertRoundTrip(ExtraTreesClassifier.builder().estimators(7).maxFeatures(3).bootstrap(true).oobScore(true)
                .jobs(2).seed(4).verbose(true).warmStart(true).minSamplesSplit(0.4)
                .classWeight(com.dorsadex.vds.sdk.ml.sklearn.extratrees.parameters.ClassWeightType.BALANCED_SUBSAMPLE)
                .build());
        // maxDepth(null) checks that an absent value also survives the round trip.
        assertRoundTrip(GradientBoostingClassifier.builder().lossFunction(LossFunctionType.EXPONENTIAL).learningRate(0.3)
                .estimators(20).maxDepth(null).subsample(0.8).maxFeatures(0.7).minSamplesLeaf(3).seed(2)
                .verbose(true).warmStart(true).build());
        assertRoundTrip(AdaBoostClassifier.builder().estimators(12).learningRate(0.5).algorithm(AlgorithmType.SUMME)
                .seed(8).build());
        // jobs(-1) checks that a negative count is saved and loaded unchanged.
        assertRoundTrip(BaggingClassifier.builder().estimators(4).maxSamples(5).maxFeatures(0.5).bootstrap(false)
                .bootstrapFeatures(true).oobScore(true).jobs(-1).seed(6).verbose(true).warmStart(true).build());
        assertRoundTrip(KNeighborsClassifier.builder().neighbors(3).weightFunction(WeightFunctionType.DISTANCE)
                .leafSize(10).power(1).distanceMetric(DistanceMetricType.MANHATTAN).jobs(2).build());
        assertRoundTrip(LinearSupportVectorClassifier.builder().penalty(PenaltyType.L1)
                .lossFunction(com.dorsadex.vds.sdk.ml.sklearn.linearsvc.parameters.LossFunctionType.HINGE).dual(false).tolerance(0.01).penaltyCoefficient(2)
                .classWeight(ClassWeightType.BALANCED).seed(5).verbose(true).maxIterations(50).build());
        assertRoundTrip(LogisticRegression.builder().penalty(PenaltyType.L1).dual(false).solver(SolverType.SAGA)
                .penaltyCoefficient(0.5).seed(2).maxIterations(10).warmStart(true).jobs(2).build());
        assertRoundTrip(LogisticRegressionCV.builder().penaltyCoefficientsGrid(4).cvFolds(3)
                .scoringFunction(ScoringFunctionType.F1_MACRO).refit(false).tolerance(0.001).seed(9).build());
        // classPriority is a list, so the map must carry a list value in its string form.
        assertRoundTrip(MultinomialNaiveBayesClassifier.builder().alpha(0.2).fitPriority(false)
                .classPriority(List.of(0.3, 0.7)).build());
    }

    @Test
    void dpClassifiersGetSampleWeightsBackAsEnumOrList() {
        // Sample weights are given as the enum constant here and as a list of weights below.
        assertRoundTrip(DpLogisticRegressionClassifier.builder().sampleWeights(SampleWeightsType.BALANCED)
                .maxEpochs(20).batchSize(8).dpEpsilon(0.5).verbose(0).gpu(true).highMemory(true).momentum(0.9)
                .learningRate(0.1).radiusConstant(2).regLambda(0.5).penaltyCoefficient(3).build());
        // The cast to DpSvmClassifier.Builder reaches margin on the value that sampleWeights
        // returns.
        assertRoundTrip(((DpSvmClassifier.Builder) DpSvmClassifier.builder().sampleWeights(List.of(1.0, 2.0)))
                .margin(0.3).build());
    }

    @Test
    void genericClassifierGetsItsParametersBackWithTheirTypes() {
        // A HashMap is needed because the "limit" entry is null, which Map.of rejects.
        Map<String, Object> parameters = new HashMap<>();
        // Integer, Double, Boolean, String and null values are compared with equals. A 3 that came
        // back as 3.0 or "3" would fail the comparison.
        parameters.put("depth", 3);
        parameters.put("rate", 0.5);
        parameters.put("shuffle", true);
        parameters.put("name", "tree");
        parameters.put("limit", null);
        GenericPythonClassifier.Builder builder = GenericPythonClassifier.builder().modelName("my_model.Model");
        parameters.forEach(builder::parameter);

        GenericPythonClassifierSerializer serializer = new GenericPythonClassifierSerializer();
        // Unlike assertRoundTrip, this checks the loaded parameter objects themselves rather than
        // a second saved map.
        GenericPythonClassifier loaded = serializer.loadFromMap(null, serializer.saveToMap(builder.build()));

        assertEquals("my_model.Model", loaded.getModelName());
        assertEquals(parameters, loaded.getParameters());
    }

    private static <C extends BasePythonClassifier> void assertRoundTrip(C classifier) {
        BasePythonClassifierSerializer<C> serializer = PythonClassifierTest.serializerOf(classifier);
        Map<String, String> saved = serializer.saveToMap(classifier);
        // The saved map is copied so that changes loadFromMap makes to its argument cannot alter
        // the map compared afterwards.
        C loaded = serializer.loadFromMap(null, new HashMap<>(saved));
        // The simple class name labels which classifier lost or changed a parameter.
        assertEquals(saved, serializer.saveToMap(loaded), classifier.getClass().getSimpleName());
    }
}
