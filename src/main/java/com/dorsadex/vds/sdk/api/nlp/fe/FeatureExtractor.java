package com.dorsadex.vds.sdk.api.nlp.fe;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.Collection;

/**
 * Gives the features of one element of a document.
 */
@Api
public interface FeatureExtractor<F extends Element> {

    Collection<Feature> extract(Document document, F element);
}
