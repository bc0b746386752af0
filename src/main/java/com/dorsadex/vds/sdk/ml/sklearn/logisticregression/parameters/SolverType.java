/*
 * Lists the optimisation solvers by the codes they are stored under, and maps a code back to its
 * constant with a static map built from values().
 */
package com.dorsadex.vds.sdk.ml.sklearn.logisticregression.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Api
@Experimental
public enum SolverType {

    NEWTON_CG("newton-cg"),
    LBFGS("lbfgs"),
    LIBLINEAR("liblinear"),
    SAG("sag"),
    SAGA("saga");

    private static final Map<String, SolverType> lookupType = Stream.of(SolverType.values())
            .collect(Collectors.toMap(SolverType::getCode, Function.identity()));
    private String code;

    SolverType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The lookup is exact: get("newton-cg") returns NEWTON_CG, but "newton_cg" returns null.
     */
    public static SolverType get(String code) {
        return lookupType.get(code);
    }
}
