package com.dorsadex.vds.sdk.api.nlp.classifier;

import com.dorsadex.vds.sdk.api.annotation.Api;

/**
 * One combination of hyper-parameters: its args ({@code "C 0.1 penalty l2"}) and their explanation
 * ({@code "penaltyCoefficient=0.1, penalty=L2"}).
 */
@Api
public class ParametersCombinationDefinition {

    private final String args;
    private final String definition;

    public ParametersCombinationDefinition(String args, String definition) {
        this.args = args;
        this.definition = definition;
    }

    public String getArgs() {
        return args;
    }

    public String getDefinition() {
        return definition;
    }
}
