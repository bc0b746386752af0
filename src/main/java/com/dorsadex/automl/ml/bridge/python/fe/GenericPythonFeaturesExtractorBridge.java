/*
 * Feeds document text to a Python feature extractor through one PythonBridgeProcess. The builder
 * collects the model name, the working folder and the resource lists. init starts the process once
 * and sends create_extractor; extract sends the text and turns the nested answer into Feature
 * lists keyed by span; close stops the process.
 */
package com.dorsadex.automl.ml.bridge.python.fe;

import com.dorsadex.automl.ml.bridge.python.PythonBridgeProcess;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the Python feature extractor that {@code modelName} ({@code module.Class}) names in one Python process,
 * after its {@code pkgResources} and {@code depsResources} were copied out of the classpath into the working folder.
 */
public class GenericPythonFeaturesExtractorBridge implements PythonFeaturesExtractorBridge {

    private final String modelName;
    /**
     * Package resources are copied before dependency resources, so a dependency file with the same
     * name overwrites the package one.
     */
    private final List<String> resources = new ArrayList<>();
    private final PythonBridgeProcess process;

    private GenericPythonFeaturesExtractorBridge(Builder builder) {
        this.modelName = builder.modelName;
        if (builder.pkgResources != null) {
            resources.addAll(builder.pkgResources);
        }
        if (builder.depsResources != null) {
            resources.addAll(builder.depsResources);
        }
        // The process is only created here; nothing runs until init.
        this.process = new PythonBridgeProcess(builder.rootWorkingDir);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void init() {
        // A repeated init is a no-op while the process runs. After close, init starts a new
        // process.
        if (!process.isStarted()) {
            process.start(resources);
            try {
                process.call(Map.of("command", "create_extractor", "model", modelName));
            } catch (SdkException e) {
                process.close();
                throw e;
            }
        }
    }

    @Override
    public Map<String, Collection<Feature>> extract(Document document) {
        // call throws SdkException if init has not run. Map.of rejects a null value, so a document
        // with null text throws NullPointerException before any request is sent.
        Map<String, Object> answer = process.call(Map.of("command", "extract", "text", document.getText()));
        // Each JSON number arrives as an Integer or Double, and doubleValue makes them alike. For
        // example, {"0:5": {"length": 5}} gives key "0:5" with Feature("length", 5.0).
        Map<String, Map<String, Number>> spans = (Map<String, Map<String, Number>>) answer.get("features");
        Map<String, Collection<Feature>> features = new HashMap<>();
        spans.forEach((span, values) -> {
            List<Feature> spanFeatures = new ArrayList<>();
            values.forEach((name, value) -> spanFeatures.add(new Feature(name, value.doubleValue())));
            features.put(span, spanFeatures);
        });
        return features;
    }

    @Override
    public void close() {
        process.close();
    }

    /**
     * Every setting is optional, and a null resource list is simply skipped.
     */
    public static class Builder {

        private Path rootWorkingDir;
        private String modelName;
        private List<String> pkgResources;
        private List<String> depsResources;

        public Builder rootWorkingDir(Path rootWorkingDir) {
            this.rootWorkingDir = rootWorkingDir;
            return this;
        }

        public Builder modelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder pkgResources(List<String> pkgResources) {
            this.pkgResources = pkgResources;
            return this;
        }

        public Builder depsResources(List<String> depsResources) {
            this.depsResources = depsResources;
            return this;
        }

        public GenericPythonFeaturesExtractorBridge build() {
            return new GenericPythonFeaturesExtractorBridge(this);
        }
    }
}
