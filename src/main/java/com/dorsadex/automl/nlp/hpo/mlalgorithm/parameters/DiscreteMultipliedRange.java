/*
 * Integer grid of geometric steps for hyper-parameter search; the constructor rejects a
 * non-positive start or a multiplier of 1 or less.
 */
package com.dorsadex.automl.nlp.hpo.mlalgorithm.parameters;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * The values start, start x multiplier, start x multiplier^2, ... up to end inclusive.
 */
public class DiscreteMultipliedRange {

    private final int start;
    private final int end;
    private final int multiplier;

    public DiscreteMultipliedRange(int start, int end, int multiplier) {
        Preconditions.checkArgument(start > 0 && multiplier > 1,
                "start must be greater than 0 and multiplier greater than 1: %s, %s", start, multiplier);
        this.start = start;
        this.end = end;
        this.multiplier = multiplier;
    }

    public List<Integer> getRange() {
        List<Integer> range = new ArrayList<>();
        // A long counter lets the last step pass Integer.MAX_VALUE without wrapping, so the loop
        // always ends and the int cast is exact. For example, 1 to 10 by 3 gives 1, 3, 9, and an
        // end below start gives an empty list.
        for (long value = start; value <= end; value *= multiplier) {
            range.add((int) value);
        }
        return range;
    }
}
