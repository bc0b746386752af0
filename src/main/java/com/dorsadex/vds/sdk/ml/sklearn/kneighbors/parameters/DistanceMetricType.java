/*
 * Enumerates distance metrics for neighbor search, each with a lowercase code that the serializer
 * sends in its bridge map, plus a static reverse lookup from code to constant.
 */
package com.dorsadex.vds.sdk.ml.sklearn.kneighbors.parameters;

import com.dorsadex.vds.sdk.api.annotation.Api;
import com.dorsadex.vds.sdk.api.annotation.Experimental;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Api
@Experimental
public enum DistanceMetricType {

    EUCLIDEAN("euclidean"),
    MANHATTAN("manhattan"),
    CHEBYSHEV("chebyshev"),
    MINKOWSKI("minkowski"),
    HAVERSINE("haversine"),
    HAMMING("hamming"),
    CANBERRA("canberra"),
    BRAYCURTIS("braycurtis"),
    JACCARD("jaccard"),
    MATCHING("matching"),
    DICE("dice"),
    KULSINSKI("kulsinski"),
    ROGERSTANIMOTO("rogerstanimoto"),
    RUSSELLRAO("russellrao"),
    SOKALMICHENER("sokalmichener"),
    SOKALSNEATH("sokalsneath");

    /**
     * Built from values() after all constants exist; Collectors.toMap would throw during class
     * initialization if two constants shared a code.
     */
    private static final Map<String, DistanceMetricType> lookupType = Stream.of(values())
            .collect(Collectors.toMap(DistanceMetricType::getCode, Function.identity()));

    private String code;

    DistanceMetricType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Exact match only; unknown codes give null.
     */
    public static DistanceMetricType get(String code) {
        return lookupType.get(code);
    }

}
