/*
 * Saves a model of type C into a folder and loads one back from it.
 */
package com.dorsadex.vds.sdk.api.ml.serialize;

import com.dorsadex.vds.sdk.api.annotation.Api;

import java.nio.file.Path;

@Api
public interface ModelSerializer<C> {

    C load(Path modelDir);

    void save(C classifier, Path modelDir);
}
