package com.dorsadex.automl.ml.bridge.python.fe;

import com.dorsadex.vds.sdk.api.nlp.fe.Feature;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.util.Collection;
import java.util.Map;

/**
 * Runs a feature extractor in Python.
 */
public interface PythonFeaturesExtractorBridge extends AutoCloseable {

    void init();

    /**
     * The features of each span that the extractor named in the document, by {@code "begin:end"}.
     */
    Map<String, Collection<Feature>> extract(Document document);
}
