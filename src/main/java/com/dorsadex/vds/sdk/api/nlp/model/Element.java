package com.dorsadex.vds.sdk.api.nlp.model;

import com.dorsadex.vds.sdk.api.annotation.Api;

/**
 * A span of a document's text: from {@code begin} inclusive to {@code end} exclusive.
 */
@Api
public class Element {

    private final int begin;
    private final int end;

    public Element(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }
}
