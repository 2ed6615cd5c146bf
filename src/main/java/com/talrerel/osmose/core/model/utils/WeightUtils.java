/*
 * Static helper that adds up BigDecimal weights across a collection.
 */
package com.talrerel.osmose.core.model.utils;

import com.talrerel.osmose.core.model.interfaces.Weightable;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Sums of weights.
 */
public final class WeightUtils {

    private WeightUtils() {
    }

    /**
     * The sum of the known weights; null entries and unknown weights are skipped, and the sum is
     * null when no weight is known.
     */
    public static BigDecimal weightSum(final Collection<? extends Weightable> weightables) {
        BigDecimal sum = null;
        // The collection itself must not be null, since the loop iterates it directly. An empty
        // one gives null.
        for (final Weightable weightable : weightables) {
            final BigDecimal weight = weightable == null ? null : weightable.weight();
            if (weight != null) {
                // The first known weight starts the sum. Weights 2, unknown and 3 give 5, and only
                // unknowns give null.
                sum = sum == null ? weight : sum.add(weight);
            }
        }
        return sum;
    }
}
