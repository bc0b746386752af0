/*
 * Saves and loads Python-backed classifiers as a directory holding the bridge's model files plus a
 * YAML parameters file. save writes the model through the bridge, then turns the classifier into a
 * string map and writes it. load reads the map first, rebuilds the classifier from it, and only
 * then has that classifier's bridge load the model files. Subclasses supply the map conversions,
 * and any failure is wrapped in SdkException.
 */
package com.dorsadex.vds.sdk.ml.python;

import com.dorsadex.automl.util.CommonUtils;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.ml.serialize.ModelSerializer;

import java.nio.file.Path;
import java.util.Map;

@Api
@Experimental
public abstract class BasePythonClassifierSerializer<C extends BasePythonClassifier> implements ModelSerializer<C> {

    private static final String DEFAULT_PARAMETERS_FILE_NAME = "parameters.yml";

    @Override
    public final C load(Path modelDir) {
        try {
            Map<String, String> parameters = loadParameters(modelDir);
            // The classifier must exist before loadModel, because model files are loaded through
            // its own bridge; no working directory is given at this point.
            C classifier = loadFromMap(null, parameters);
            loadModel(classifier, modelDir);
            return classifier;
        } catch (Exception e) {
            throw new SdkException(e);
        }
    }

    @Override
    public final void save(C classifier, Path modelDir) {
        try {
            saveModel(classifier, modelDir);
            Map<String, String> parameters = saveToMap(classifier);

            saveParameters(parameters, modelDir);
        } catch (Exception e) {
            throw new SdkException(e);
        }
    }

    public abstract Map<String, String> saveToMap(C classifier);

    public abstract C loadFromMap(Path workingDir, Map<String, String> map);

    /**
     * Holds typed values for the Python side, unlike the string map kept in the YAML file.
     */
    public abstract Map<String, Object> saveToBridgeMap(C classifier);

    protected void loadModel(C classifier, Path modelDir) {
        classifier.getBridge().loadClassifier(modelDir);
    }

    protected void saveModel(C classifier, Path modelDir) {
        classifier.getBridge().saveClassifier(modelDir);
    }

    protected Map<String, String> loadParameters(Path modelDir) {
        return CommonUtils.loadFromYamlFile(modelDir.resolve(getParametersFileName()), Map.class);
    }

    protected void saveParameters(Map<String, String> parameters, Path modelDir) {
        CommonUtils.saveToYamlFile(parameters, modelDir.resolve(getParametersFileName()));
    }

    /**
     * Override to change the file name; load and save both resolve it against the model directory.
     */
    protected String getParametersFileName() {
        return DEFAULT_PARAMETERS_FILE_NAME;
    }
}
