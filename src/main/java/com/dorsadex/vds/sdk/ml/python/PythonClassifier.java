/*
 * Contract for a Python-backed classifier: initialise it, fit it on a dataset file, predict single
 * records, close it, and report its serializer annotation.
 */
package com.dorsadex.vds.sdk.ml.python;

import com.dorsadex.vds.sdk.api.ml.Classifier;
import com.dorsadex.vds.sdk.api.ml.Prediction;
import com.dorsadex.vds.sdk.api.ml.dataset.DatasetFormatType;
import com.dorsadex.vds.sdk.api.ml.dataset.Record;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;

import java.nio.file.Path;

public interface PythonClassifier extends Classifier, AutoCloseable {

    void init();

    Classifier fit(Path trainSetPath, DatasetFormatType format);

    Prediction predict(Record item);

    /**
     * Redeclared without a throws clause, so callers need not handle checked exceptions.
     */
    @Override
    void close();

    SerializableModel getSerializableModel();
}
