package com.dorsadex.vds.sdk.example;

import com.dorsadex.vds.sdk.api.ml.Prediction;
import com.dorsadex.vds.sdk.api.ml.dataset.DatasetFormatType;
import com.dorsadex.vds.sdk.api.ml.dataset.Record;
import com.dorsadex.vds.sdk.api.ml.serialize.ModelSerializer;
import com.dorsadex.vds.sdk.ml.python.PythonClassifier;
import com.dorsadex.vds.sdk.ml.sklearn.logisticregression.LogisticRegression;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Does a caller's part: trains a scikit-learn logistic regression on an SVM-light file, predicts the given records,
 * saves the model, loads it back through the serializer that its {@code @SerializableModel} names and predicts again.
 *
 * <p>Arguments: the training file, the model folder, then one record an argument, as {@code "index:value ..."}.</p>
 */
public final class ClassifierExample {

    private ClassifierExample() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Path trainFile = Path.of(args[0]);
        Path modelDir = Path.of(args[1]);
        List<Record> records = new ArrayList<>();
        for (int i = 2; i < args.length; i++) {
            records.add(parseRecord(args[i]));
        }

        ModelSerializer<PythonClassifier> serializer;
        try (LogisticRegression classifier = LogisticRegression.builder().build()) {
            classifier.init();
            classifier.fit(trainFile, DatasetFormatType.SVM_ONE_BASED);
            printPredictions("trained", classifier, records);
            serializer = classifier.getSerializableModel().value().getDeclaredConstructor().newInstance();
            serializer.save(classifier, modelDir);
            System.out.println("saved to " + modelDir);
        }
        try (PythonClassifier loaded = serializer.load(modelDir)) {
            printPredictions("loaded", loaded, records);
        }
    }

    private static Record parseRecord(String text) {
        Map<Integer, Double> features = new LinkedHashMap<>();
        for (String feature : text.trim().split("\\s+")) {
            String[] indexAndValue = feature.split(":");
            features.put(Integer.parseInt(indexAndValue[0]), Double.parseDouble(indexAndValue[1]));
        }
        return new Record(features);
    }

    private static void printPredictions(String stage, PythonClassifier classifier, List<Record> records) {
        for (Record record : records) {
            Prediction prediction = classifier.predict(record);
            System.out.printf("%s: %s -> label %s, probabilities %s%n",
                    stage, record.getFeatures(), prediction.getLabel(), prediction.getProbabilities());
        }
    }
}
