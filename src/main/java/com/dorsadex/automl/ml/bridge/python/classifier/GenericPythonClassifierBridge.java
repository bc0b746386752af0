/*
 * Drives a classifier that runs in one Python process. Each operation goes to the process as a map
 * whose "command" entry is fit, predict, save or load, and predict's answer map becomes a
 * Prediction. Only fit carries the model name and the training parameters, which come from a
 * serializer made by reflection. init starts the process only when it reports not started.
 * loadClassifier calls init itself, while fit, predict and save never start the process.
 */
package com.dorsadex.automl.ml.bridge.python.classifier;

import com.dorsadex.automl.ml.bridge.python.PythonBridgeProcess;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.ml.Prediction;
import com.dorsadex.vds.sdk.api.ml.dataset.DatasetFormatType;
import com.dorsadex.vds.sdk.api.ml.dataset.Record;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifierSerializer;

import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the model that {@code modelName} names in one Python process: a scikit-learn name of the builders
 * ({@code sklearn.LinearSVC}), the project's {@code dp.DPModel}, or any other {@code module.Class} on the import path.
 */
public class GenericPythonClassifierBridge implements PythonClassifierBridge {

    private final String modelName;
    /**
     * Default format, which fit sends only when its format argument is null.
     */
    private final DatasetFormatType dataFormat;
    private final PythonBridgeProcess process;

    private GenericPythonClassifierBridge(Builder builder) {
        this.modelName = builder.modelName;
        this.dataFormat = builder.dataFormat;
        // The process is created here but not started; init or loadClassifier start it.
        this.process = new PythonBridgeProcess(builder.rootWorkingDir);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void init() {
        // The guard keeps repeated init calls, including the one inside loadClassifier, from
        // starting the process twice.
        if (!process.isStarted()) {
            process.start(Collections.emptyList());
        }
    }

    /**
     * Fits the model with the parameters that the serializer named by the classifier's {@code @SerializableModel}
     * gives in {@code saveToBridgeMap}.
     */
    @Override
    public void fit(BasePythonClassifier classifier, Path trainSetPath, DatasetFormatType format) {
        Map<String, Object> request = new HashMap<>();
        request.put("command", "fit");
        request.put("model", modelName);
        request.put("train_file", trainSetPath.toAbsolutePath().toString());
        // The argument wins over the builder's default; if both are null, String.valueOf sends the
        // text "null".
        request.put("data_format", String.valueOf(format != null ? format : dataFormat));
        request.put("parameters", bridgeParameters(classifier));
        process.call(request);
    }

    @Override
    public Prediction predict(Record item) {
        Map<String, Object> request = new HashMap<>();
        request.put("command", "predict");
        request.put("features", item.getFeatures());
        Map<String, Object> answer = process.call(request);
        // The answer must hold "label" as a String, or the cast throws ClassCastException. The
        // probabilities cast is unchecked, so a wrong type shows only when an entry is read. A
        // missing key gives null.
        return new Prediction((String) answer.get("label"), (Map<String, Double>) answer.get("probabilities"));
    }

    @Override
    public void saveClassifier(Path modelDir) {
        process.call(Map.of("command", "save", "model_dir", modelDir.toAbsolutePath().toString()));
    }

    /**
     * Starts the process when needed and reads back a model that {@link #saveClassifier} wrote.
     */
    @Override
    public void loadClassifier(Path modelDir) {
        // init comes first, so a bridge that was never initialised or fitted can still load a
        // saved model.
        init();
        process.call(Map.of("command", "load", "model_dir", modelDir.toAbsolutePath().toString()));
    }

    @Override
    public void close() {
        process.close();
    }

    private static Map<String, Object> bridgeParameters(BasePythonClassifier classifier) {
        try {
            // The serializer class comes from the classifier's @SerializableModel value and needs
            // a no-argument constructor that can be called from here. Any reflective failure,
            // including an exception thrown inside that constructor, becomes an SdkException.
            BasePythonClassifierSerializer serializer = (BasePythonClassifierSerializer)
                    classifier.getSerializableModel().value().getDeclaredConstructor().newInstance();
            return serializer.saveToBridgeMap(classifier);
        } catch (ReflectiveOperationException e) {
            throw new SdkException(e);
        }
    }

    /**
     * build checks nothing, so unset fields reach the bridge as null.
     */
    public static class Builder {

        private Path rootWorkingDir;
        private String modelName;
        private DatasetFormatType dataFormat;

        public Builder rootWorkingDir(Path rootWorkingDir) {
            this.rootWorkingDir = rootWorkingDir;
            return this;
        }

        public Builder modelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder dataFormat(DatasetFormatType dataFormat) {
            this.dataFormat = dataFormat;
            return this;
        }

        /**
         * Each build makes a new bridge with its own process.
         */
        public GenericPythonClassifierBridge build() {
            return new GenericPythonClassifierBridge(this);
        }
    }
}
