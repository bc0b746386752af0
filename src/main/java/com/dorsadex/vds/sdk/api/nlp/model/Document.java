/*
 * Holds a document's text exactly as the constructor received it, with no checks or changes.
 */
package com.dorsadex.vds.sdk.api.nlp.model;

import com.dorsadex.vds.sdk.api.annotation.Api;

@Api
public class Document {

    private final String text;

    public Document(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
