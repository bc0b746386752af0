/*
 * Abstract base for classifiers whose training, prediction and model files are handled by a Python
 * bridge. A subclass builder collects model name, working directory and data format. The
 * constructor copies these values and asks the builder to create the bridge, so builder fields
 * must be set before build. init, fit, predict and close each forward to that single bridge, while
 * getSerializableModel reads the serializer annotation from the runtime subclass.
 */
package com.dorsadex.vds.sdk.ml.python;

import com.google.common.base.Preconditions;
import com.dorsadex.automl.ml.bridge.python.classifier.GenericPythonClassifierBridge;
import com.dorsadex.automl.ml.bridge.python.classifier.PythonClassifierBridge;
import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.ml.Classifier;
import com.dorsadex.vds.sdk.api.ml.Prediction;
import com.dorsadex.vds.sdk.api.ml.dataset.DatasetFormatType;
import com.dorsadex.vds.sdk.api.ml.dataset.Record;
import com.dorsadex.vds.sdk.api.ml.serialize.SerializableModel;

import java.nio.file.Path;

@Api
@Experimental
public abstract class BasePythonClassifier implements PythonClassifier {

    /**
     * Created once in the constructor; the package-private getBridge exposes it to the serializer,
     * which loads and saves model files through it.
     */
    protected PythonClassifierBridge bridge;

    protected String modelName;
    protected Path workingDir;
    protected DatasetFormatType dataFormat;

    protected BasePythonClassifier(Builder builder) {
        this.modelName = builder.modelName;
        this.workingDir = builder.workingDir;
        this.dataFormat = builder.dataFormat;

        // The bridge is built from the builder's fields rather than from the copies above. A null
        // data format reaches the bridge as null, unlike the fallback in getDataFormat.
        bridge = builder.createDefaultClassifierBridge();
    }

    @Override
    public void init() {
        bridge.init();
    }

    @Override
    public Classifier fit(Path trainSetPath, DatasetFormatType format) {
        bridge.fit(this, trainSetPath, format);
        // Returns this same instance, so a fit call can be chained straight into predict.
        return this;
    }

    @Override
    public Prediction predict(Record item) {
        return bridge.predict(item);
    }

    @Override
    public void close() {
        // SdkException is rethrown untouched so it is not wrapped twice; any other exception from
        // the bridge is wrapped, so close throws no checked exceptions.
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

    public DatasetFormatType getDataFormat() {
        if (dataFormat != null) {
            return dataFormat;
        }
        // A format never given to the builder stays null and falls back to SVM_ONE_BASED here.
        return DatasetFormatType.SVM_ONE_BASED;
    }

    @Override
    public SerializableModel getSerializableModel() {
        // getClass gives the concrete subclass, so the annotation is read there, for example from
        // AdaBoostClassifier. A class without it fails with IllegalArgumentException naming that
        // class.
        Class<? extends BasePythonClassifier> clazz = this.getClass();
        Preconditions.checkArgument(clazz.isAnnotationPresent(SerializableModel.class),
                "Not serializable model: %s", clazz.getName());
        return clazz.getAnnotation(SerializableModel.class);
    }

    PythonClassifierBridge getBridge() {
        return bridge;
    }

    /**
     * Self-typed builder: B is the concrete builder type, so the setters return it and a chain
     * keeps access to subclass setters.
     */
    public static abstract class Builder<B extends Builder<B, T>, T extends BasePythonClassifier>{


        protected Path workingDir;
        protected String modelName;
        protected DatasetFormatType dataFormat;

        public B workingDir(Path workingDir) {
            this.workingDir = workingDir;
            return (B) this;
        }

        public B modelName(String modelName) {
            this.modelName = modelName;
            return (B) this;
        }

        public B dataFormat(DatasetFormatType dataFormat) {
            this.dataFormat = dataFormat;
            return (B) this;
        }


        /**
         * Subclasses may override this to supply another bridge; the default passes the three
         * builder fields as root working directory, model name and data format.
         */
        protected PythonClassifierBridge createDefaultClassifierBridge() {
            return GenericPythonClassifierBridge.builder()
                    .rootWorkingDir(workingDir)
                    .modelName(modelName)
                    .dataFormat(dataFormat)
                    .build();
        }

        public abstract T build();
    }
}
