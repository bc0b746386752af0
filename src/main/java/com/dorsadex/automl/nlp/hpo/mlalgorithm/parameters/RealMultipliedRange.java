/*
 * Real-valued grid of geometric steps for hyper-parameter search; the constructor rejects a
 * non-positive start or a multiplier of 1 or less.
 */
package com.dorsadex.automl.nlp.hpo.mlalgorithm.parameters;

import com.google.common.base.Preconditions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The values start, start x multiplier, start x multiplier^2, ... up to end inclusive, computed in decimal
 * so that 0.001 to 1 by 10 gives 0.001, 0.01, 0.1, 1.0.
 */
public class RealMultipliedRange {

    private final double start;
    private final double end;
    private final double multiplier;

    public RealMultipliedRange(double start, double end, double multiplier) {
        Preconditions.checkArgument(start > 0 && multiplier > 1,
                "start must be greater than 0 and multiplier greater than 1: %s, %s", start, multiplier);
        this.start = start;
        this.end = end;
        this.multiplier = multiplier;
    }

    public List<Double> getRange() {
        List<Double> range = new ArrayList<>();
        // BigDecimal.valueOf goes through the double's shortest decimal text, so the products stay
        // exact decimals. compareTo ignores scale, so 1.000 counts as equal to an end of 1.
        BigDecimal last = BigDecimal.valueOf(end);
        for (BigDecimal value = BigDecimal.valueOf(start); value.compareTo(last) <= 0;
             value = value.multiply(BigDecimal.valueOf(multiplier))) {
            range.add(value.doubleValue());
        }
        return range;
    }
}
