/*
 * Runs Python-backed classifiers end to end on a small SVM-format file written fresh into the
 * JUnit temporary directory before every test. Each test builds a classifier, calls init, then
 * fit, then predict, and uses try-with-resources so the classifier is closed even when an
 * assertion fails. The fixed records FIRST and SECOND are shaped like the class-1 and class-2
 * training lines. Further tests cover a caller-supplied Python model, saving and loading through
 * the serializer class named by the classifier, and how Python failures surface as SdkException.
 * serializerOf is package-private and static so the round-trip test can reuse it.
 */
package com.dorsadex.vds.sdk.ml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.ml.Prediction;
import com.dorsadex.vds.sdk.api.ml.dataset.DatasetFormatType;
import com.dorsadex.vds.sdk.api.ml.dataset.Record;
import com.dorsadex.vds.sdk.ml.generic.GenericPythonClassifier;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;
import com.dorsadex.vds.sdk.ml.sklearn.adaboost.AdaBoostClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.bagging.BaggingClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.DecisionTreeClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.decisiontree.parameters.SplitterType;
import com.dorsadex.vds.sdk.ml.sklearn.extratree.ExtraTreeClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.extratrees.ExtraTreesClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.gradientboosting.GradientBoostingClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.kneighbors.KNeighborsClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.linearsvc.LinearSupportVectorClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.LogisticRegression;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.LogisticRegressionCV;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters.SolverType;
import com.dorsadex.vds.sdk.ml.sklearn.mnb.MultinomialNaiveBayesClassifier;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PythonClassifierTest {

    /**
     * Keys are feature indices starting at 1, matching SVM_ONE_BASED. FIRST has large features 1
     * and 2 like class 1; SECOND has large features 3 and 4 like class 2.
     */
    private static final Record FIRST = new Record(Map.of(1, 4.0, 2, 4.5, 3, 0.5, 4, 0.2));
    private static final Record SECOND = new Record(Map.of(1, 0.3, 2, 0.5, 3, 4.2, 4, 4.0));

    @TempDir
    Path dir;

    /**
     * Reassigned before each test by writeTrainingFile.
     */
    private Path trainFile;

    @BeforeEach
    void writeTrainingFile() throws IOException {
        List<String> lines = new ArrayList<>();
        // Fifteen iterations give 30 lines, 15 per class. low cycles 0.0 to 0.4 through i % 5, and
        // high rises from 3.0 in steps of 0.2. For i = 0 the class-1 line is "1 1:3.0 2:3.5 3:0.0
        // 4:0.1".
        for (int i = 0; i < 15; i++) {
            double low = 0.1 * (i % 5);
            double high = 3 + 0.2 * i;
            lines.add(String.format("1 1:%s 2:%s 3:%s 4:%s", high, high + 0.5, low, low + 0.1));
            lines.add(String.format("2 1:%s 2:%s 3:%s 4:%s", low + 0.1, low, high + 0.3, high));
        }
        // Files.write returns the path it wrote, so trainFile points at the new file.
        trainFile = Files.write(dir.resolve("train.svm"), lines);
    }

    @Test
    void everyScikitLearnClassifierTrainsAndPredictsWithItsParameters() {
        List<BasePythonClassifier> classifiers = List.of(
                AdaBoostClassifier.builder().estimators(10).build(),
                BaggingClassifier.builder().estimators(5).seed(1).build(),
                DecisionTreeClassifier.builder().build(),
                ExtraTreeClassifier.builder().seed(2).build(),
                ExtraTreesClassifier.builder().estimators(5).build(),
                GradientBoostingClassifier.builder().estimators(10).build(),
                KNeighborsClassifier.builder().neighbors(3).build(),
                LinearSupportVectorClassifier.builder().verbose(true).build(),
                LogisticRegression.builder().build(),
                LogisticRegression.builder().solver(SolverType.LBFGS).build(),
                LogisticRegressionCV.builder().cvFolds(3).build(),
                MultinomialNaiveBayesClassifier.builder().alpha(0.5).build());
        for (BasePythonClassifier classifier : classifiers) {
            // The name is taken before the try so every assertion message identifies which
            // classifier failed.
            String name = classifier.getModelName();
            // Closes each classifier after its checks, before the next one starts.
            try (classifier) {
                classifier.init();
                classifier.fit(trainFile, DatasetFormatType.SVM_ONE_BASED);
                assertEquals("1", classifier.predict(FIRST).getLabel(), name);
                Prediction second = classifier.predict(SECOND);
                assertEquals("2", second.getLabel(), name);
                // LinearSVC reports no probabilities. Every other classifier must list both
                // classes with "1" first, because the key set is compared as an ordered list, and
                // must give "2" more than half the probability for SECOND.
                if (classifier instanceof LinearSupportVectorClassifier) {
                    assertNull(second.getProbabilities(), name);
                } else {
                    assertEquals(List.of("1", "2"), new ArrayList<>(second.getProbabilities().keySet()), name);
                    assertTrue(second.getProbabilities().get("2") > 0.5, name);
                }
            }
        }
    }

    @Test
    void callersModelGetsTheBuildersParametersAndAnswersALabelOrProbabilities() throws IOException {
        // The script is copied into the same directory later passed as workingDir, and modelName
        // refers to it as nearest_mean.NearestMean.
        try (InputStream model = getClass().getResourceAsStream("/nearest_mean.py")) {
            Files.copy(model, dir.resolve("nearest_mean.py"));
        }
        // Runs twice. The builder parameter "probabilities" decides whether the model answers with
        // only a label or with only probabilities.
        for (boolean probabilities : List.of(false, true)) {
            try (GenericPythonClassifier classifier = GenericPythonClassifier.builder().workingDir(dir)
                    .modelName("nearest_mean.NearestMean").parameter("probabilities", probabilities).build()) {
                classifier.init();
                classifier.fit(trainFile, DatasetFormatType.SVM_ONE_BASED);
                Prediction prediction = classifier.predict(SECOND);
                if (probabilities) {
                    assertNull(prediction.getLabel());
                    assertTrue(prediction.getProbabilities().get("2") > prediction.getProbabilities().get("1"));
                } else {
                    assertEquals("2", prediction.getLabel());
                    assertNull(prediction.getProbabilities());
                }
            }
        }
    }

    @Test
    void savedClassifierLoadsWithTheSameParametersAndPredictionsWithoutANewFit() {
        Path modelDir = dir.resolve("model");
        // The RANDOM splitter with a fixed seed makes the saved parameters and predictions
        // repeatable.
        DecisionTreeClassifier classifier = DecisionTreeClassifier.builder().splitter(SplitterType.RANDOM).seed(3).build();
        BasePythonClassifierSerializer<DecisionTreeClassifier> serializer = serializerOf(classifier);
        Prediction first;
        Prediction second;
        try (classifier) {
            classifier.init();
            classifier.fit(trainFile, DatasetFormatType.SVM_ONE_BASED);
            first = classifier.predict(FIRST);
            second = classifier.predict(SECOND);
            // Saves while the classifier is still open and fitted; try-with-resources closes it
            // straight afterwards.
            serializer.save(classifier, modelDir);
        }
        assertTrue(Files.isRegularFile(modelDir.resolve("parameters.yml")));

        // The loaded classifier is neither initialised nor fitted here, so load itself must
        // restore a model that can predict.
        try (DecisionTreeClassifier loaded = serializer.load(modelDir)) {
            // saveToMap of the closed original is compared with that of the loaded copy, so every
            // saved parameter must come back.
            assertEquals(serializer.saveToMap(classifier), serializer.saveToMap(loaded));
            assertEquals(first.getProbabilities(), loaded.predict(FIRST).getProbabilities());
            assertEquals(second.getLabel(), loaded.predict(SECOND).getLabel());
        }
    }

    @Test
    void pythonErrorsComeBackAsSdkExceptionsWithPythonsMessage() {
        // A missing module is not reported by init; it surfaces on the first fit.
        try (GenericPythonClassifier unknown = GenericPythonClassifier.builder().workingDir(dir)
                .modelName("no_such_module.Model").build()) {
            unknown.init();
            assertMessage("No module named 'no_such_module'",
                    () -> unknown.fit(trainFile, DatasetFormatType.SVM_ONE_BASED));
        }
        try (DecisionTreeClassifier tree = DecisionTreeClassifier.builder().build()) {
            tree.init();
            // A missing training file fails during fit. The later predict then fails as "not
            // fitted" because no model was trained.
            assertMessage("No such file or directory",
                    () -> tree.fit(dir.resolve("missing.svm"), DatasetFormatType.SVM_ONE_BASED));
            assertMessage("not fitted", () -> tree.predict(FIRST));
        }
    }

    /**
     * call::run adapts the Runnable to the executable that assertThrows expects. The actual
     * message is passed as the failure text so a mismatch shows what Python reported.
     */
    private static void assertMessage(String expected, Runnable call) {
        SdkException e = assertThrows(SdkException.class, call::run);
        assertTrue(e.getMessage().contains(expected), e.getMessage());
    }

    /**
     * Creates the serializer class named by getSerializableModel().value() through its no-argument
     * constructor. The cast to the generic type is unchecked, and any reflection failure becomes
     * an AssertionError that fails the calling test.
     */
    static <C extends BasePythonClassifier> BasePythonClassifierSerializer<C> serializerOf(C classifier) {
        try {
            return (BasePythonClassifierSerializer<C>) classifier.getSerializableModel().value()
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
