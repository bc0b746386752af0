/*
 * Adapts a Python-backed feature extractor so that features can be looked up one element at a
 * time. On init it starts the bridge. At each document start it asks the bridge once for all of
 * that document's features and caches them by span, and each element lookup then reads the cache.
 * onDocumentStart must run for a document before extract is called on its elements.
 */
package com.dorsadex.automl.ml.fe;

import com.dorsadex.automl.ml.bridge.python.fe.GenericPythonFeaturesExtractorBridge;
import com.dorsadex.automl.ml.bridge.python.fe.PythonFeaturesExtractorBridge;
import com.dorsadex.automl.ml.python.BasePythonFeaturesExtractor;
import com.dorsadex.vds.sdk.api.nlp.annotation.OnDestroy;
import com.dorsadex.vds.sdk.api.nlp.annotation.OnDocumentStart;
import com.dorsadex.vds.sdk.api.nlp.annotation.OnInit;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;
import com.dorsadex.vds.sdk.api.nlp.fe.FeatureExtractor;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class GenericPythonFE<F extends Element>
        extends BasePythonFeaturesExtractor
        implements FeatureExtractor<F> {

    /**
     * Holds the current document's features, keyed by the span text "begin:end". The whole map is
     * replaced at each document start, so it only holds the latest document.
     */
    private Map<String, Collection<Feature>> focusFeatures;

    protected GenericPythonFE(BasePythonFeaturesExtractor.Builder builder) {
        super(builder);
    }

    @OnInit
    public void onInit() {
        init();
    }

    @OnDocumentStart
    public void onDocumentStart(Document document) {
        focusFeatures = extract(document);
    }

    @Override
    public Collection<Feature> extract(Document document, F element) {
        // An element spanning 10 to 15 looks up the key "10:15". A span with no cached features
        // yields an empty list, not null.
        return focusFeatures.getOrDefault(String.format("%s:%s", element.getBegin(), element.getEnd()), Collections.emptyList());
    }

    @OnDestroy
    public void onDestroy() {
        close();
    }

    public static class Builder<F extends Element>
            extends BasePythonFeaturesExtractor.Builder<Builder<F>, GenericPythonFE> {

        @Override
        protected PythonFeaturesExtractorBridge createDefaultFeaturesExtractorBridge() {
            // The default bridge is configured from the builder's fields, and the builder's
            // workingDir becomes the bridge's root working directory.
            return GenericPythonFeaturesExtractorBridge.builder()
                    .rootWorkingDir(workingDir)
                    .modelName(modelName)
                    .pkgResources(pkgResources)
                    .depsResources(depsResources)
                    .build();
        }

        @Override
        protected GenericPythonFE buildModel() {
            return new GenericPythonFE(this);
        }
    }
}
