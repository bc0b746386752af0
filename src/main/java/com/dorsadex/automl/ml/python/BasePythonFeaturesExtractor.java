/*
 * Holds the shared wiring of Python-backed feature extractors. A builder gathers the model name,
 * working directory and resource lists, then supplies a bridge, and the constructor copies these
 * into the instance. init, extract and close all delegate to the bridge, so callers must call init
 * before extracting and close when done. Subclasses supply the default bridge and the concrete
 * instance through the builder's two abstract hooks.
 */
package com.dorsadex.automl.ml.python;

import com.dorsadex.automl.ml.bridge.python.fe.PythonFeaturesExtractorBridge;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class BasePythonFeaturesExtractor
        implements AutoCloseable {

    private PythonFeaturesExtractorBridge bridge;

    private String modelName;

    private Path workingDir;

    protected BasePythonFeaturesExtractor(Builder builder) {
        this.modelName = builder.modelName;
        this.bridge = builder.bridge;
        this.workingDir = builder.workingDir;
    }

    public void init() {
        bridge.init();
    }

    /**
     * Returns the bridge's result for the whole document: a map from span key to that span's
     * features.
     */
    protected Map<String, Collection<Feature>> extract(Document document) {
        return bridge.extract(document);
    }

    @Override
    public void close() {
        // An SdkException is rethrown unchanged. Any other exception from the bridge is wrapped in
        // an SdkException, so callers only ever see that one type.
        try {
            bridge.close();
        } catch (SdkException e) {
            throw e;
        } catch (Exception e) {
            throw new SdkException(e);
        }
    }

    public String getModelName() {
        return modelName;
    }

    public Path getWorkingDir() {
        return workingDir;
    }

    PythonFeaturesExtractorBridge getBridge() {
        return bridge;
    }

    /**
     * Self-typed builder: B is the concrete builder type, so each chained setter returns it via
     * the unchecked cast.
     */
    public static abstract class Builder<B extends Builder<B, T>, T extends BasePythonFeaturesExtractor> {

        protected Path workingDir;

        protected String modelName;

        protected List<String> pkgResources;

        protected List<String> depsResources;

        /**
         * Filled by build from createDefaultFeaturesExtractorBridge while it is still null.
         */
        private PythonFeaturesExtractorBridge bridge;

        protected abstract PythonFeaturesExtractorBridge createDefaultFeaturesExtractorBridge();

        public B workingDir(Path workingDir) {
            this.workingDir = workingDir;
            return (B) this;
        }

        public B modelName(String modelName) {
            this.modelName = modelName;
            return (B) this;
        }

        public B pkgResources(List<String> pkgResources) {
            this.pkgResources = pkgResources;
            return (B) this;
        }

        public B depsResources(List<String> depsResources) {
            this.depsResources = depsResources;
            return (B) this;
        }

        protected abstract T buildModel();

        /**
         * The bridge must exist before buildModel runs, because the extractor's constructor copies
         * builder.bridge. Making build final keeps subclasses from skipping that order.
         */
        public final T build() {
            if (this.bridge == null) {
                this.bridge = createDefaultFeaturesExtractorBridge();
            }

            return buildModel();
        }

    }
}
