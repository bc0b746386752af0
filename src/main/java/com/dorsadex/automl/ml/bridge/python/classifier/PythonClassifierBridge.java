/*
 * A Java-side handle on a Python classifier: initialise it, fit on a training file, predict one
 * record at a time, and save or load a model folder. Being AutoCloseable, it fits in
 * try-with-resources.
 */
package com.dorsadex.automl.ml.bridge.python.classifier;

import com.dorsadex.vds.sdk.api.ml.Prediction;
import com.dorsadex.vds.sdk.api.ml.dataset.DatasetFormatType;
import com.dorsadex.vds.sdk.api.ml.dataset.Record;
import com.dorsadex.vds.sdk.ml.python.BasePythonClassifier;

import java.nio.file.Path;

/**
 * Trains and runs a classifier's model in Python.
 */
public interface PythonClassifierBridge extends AutoCloseable {

    void init();

    void fit(BasePythonClassifier classifier, Path trainSetPath, DatasetFormatType format);

    Prediction predict(Record item);

    void saveClassifier(Path modelDir);

    void loadClassifier(Path modelDir);
}
