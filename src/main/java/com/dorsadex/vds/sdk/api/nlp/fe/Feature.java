/*
 * A named numeric value that an extractor gives for one element; both parts are fixed at
 * construction.
 */
package com.dorsadex.vds.sdk.api.nlp.fe;

import com.dorsadex.vds.sdk.api.annotation.Api;

@Api
public class Feature {

    private final String name;
    private final double value;

    public Feature(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
