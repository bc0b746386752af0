/*
 * Trains the two differentially private linear classifiers on a generated separable SVM-light
 * file. It checks their accuracy on the training rows: high at epsilon 1e6 in one fit, and low at
 * 1e-3 averaged over five fits. writeSeparableSet fills records and labels, and meanAccuracy
 * reuses them for prediction.
 */
package com.dorsadex.vds.sdk.ml;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.vds.sdk.api.ml.dataset.DatasetFormatType;
import com.dorsadex.vds.sdk.api.ml.dataset.Record;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.BaseDpLinearClassifier;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.logisticregression.DpLogisticRegressionClassifier;
import com.dorsadex.vds.sdk.ml.dp.bolton.linear.svm.DpSvmClassifier;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DpLinearClassifierTest {

    private static final int DIMENSION = 40;
    private static final int ROWS = 80;

    @TempDir
    Path dir;

    private final List<Record> records = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    /**
     * Two classes around opposite centres: separable, so the non-private model predicts them well.
     */
    private Path writeSeparableSet() throws IOException {
        // The fixed seed 7 makes the data identical on every run.
        Random random = new Random(7);
        double[] centre = new double[DIMENSION];
        for (int j = 0; j < DIMENSION; j++) {
            // Dividing by sqrt(40) keeps the centre's length near 1.
            centre[j] = random.nextGaussian() / Math.sqrt(DIMENSION);
        }
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < ROWS; i++) {
            // Even rows get label "1" at +centre and odd rows get "2" at -centre, 40 rows each.
            String label = i % 2 == 0 ? "1" : "2";
            StringBuilder line = new StringBuilder(label);
            Map<Integer, Double> features = new HashMap<>();
            for (int j = 0; j < DIMENSION; j++) {
                double value = (label.equals("1") ? centre[j] : -centre[j]) + 0.3 * random.nextGaussian();
                // Indices run from 1 to 40, as SVM_ONE_BASED requires.
                features.put(j + 1, value);
                line.append(' ').append(j + 1).append(':').append(value);
            }
            records.add(new Record(features));
            labels.add(label);
            lines.add(line.toString());
        }
        // Each line looks like "1 1:0.12 2:-0.05 ...".
        return Files.write(dir.resolve("train.svm"), lines);
    }

    @Test
    void boltOnClassifiersPredictWellAtALargeEpsilonAndFarWorseAtATinyOne() throws IOException {
        Path trainFile = writeSeparableSet();
        List<Supplier<BaseDpLinearClassifier.Builder<?>>> builders =
                List.of(DpLogisticRegressionClassifier::builder, DpSvmClassifier::builder);
        for (Supplier<BaseDpLinearClassifier.Builder<?>> builder : builders) {
            // Each builder.get() builds a fresh classifier, and meanAccuracy closes it.
            double privateless = meanAccuracy(builder.get().dpEpsilon(1e6).verbose(0).build(), trainFile, 1);
            double noisy = meanAccuracy(builder.get().dpEpsilon(1e-3).verbose(0).build(), trainFile, 5);
            assertTrue(privateless >= 0.95, "accuracy at a large epsilon: " + privateless);
            // With two balanced classes, chance accuracy is 0.5, so this limit sits between chance
            // and the private-free result.
            assertTrue(noisy < 0.85, "accuracy at a tiny epsilon: " + noisy);
        }
    }

    private double meanAccuracy(BasePythonClassifier classifier, Path trainFile, int fits) {
        int right = 0;
        // Try-with-resources on the parameter closes the classifier even if fit throws.
        try (classifier) {
            classifier.init();
            for (int fit = 0; fit < fits; fit++) {
                classifier.fit(trainFile, DatasetFormatType.SVM_ONE_BASED);
                for (int i = 0; i < ROWS; i++) {
                    if (labels.get(i).equals(classifier.predict(records.get(i)).getLabel())) {
                        right++;
                    }
                }
            }
        }
        // For example, 5 fits of 80 rows give 400 predictions in the denominator.
        return (double) right / (ROWS * fits);
    }
}
