/*
 * Pairs an option with its applying params and defines their order. The natural order goes
 * priority first, then params, then option. The two price comparators sort by price and fall back
 * on that natural order when prices tie. Option and params are stored as given and must not be
 * null for comparisons.
 */
package com.talrerel.osmose.core.model.objects.runtime.options;

import com.talrerel.osmose.core.model.objects.server.Option;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

/**
 * An option with the params that decide when it applies. Candidates sort by priority (lowest
 * first, none last), then by their params and option.
 */
public class Candidate implements Comparable<Candidate>, Serializable {
    /** Highest price first, candidates without a price last; ties keep the natural order. */
    public static final Comparator<Candidate> HIGHEST_PRICE_COMPARATOR = (first, second) -> {
        // The price arguments are swapped so higher sorts first, but nullness is still checked on
        // first then second. For example 10 against 20 gives 20 before 10, and a null price goes
        // after 10.
        final int ret = compareNullsLast(second.option.rawPrice, first.option.rawPrice, first.option.rawPrice, second.option.rawPrice);
        return ret != 0 ? ret : first.compareTo(second);
    };

    /** Lowest promo price first, candidates without a promo price last; ties keep the natural order. */
    public static final Comparator<Candidate> LOWER_PROMO_PRICE_COMPARATOR = (first, second) -> {
        // Arguments in natural order, so a promo of 5 comes before 8; a missing promo price goes
        // last.
        final int ret = compareNullsLast(first.option.rawPromoPrice, second.option.rawPromoPrice, first.option.rawPromoPrice, second.option.rawPromoPrice);
        return ret != 0 ? ret : first.compareTo(second);
    };

    public final Option option;
    public final OptionParams params;

    public Candidate(final Option option, final OptionParams params) {
        this.option = option;
        this.params = params;
    }

    @Override
    public int compareTo(final Candidate other) {
        // The identity check returns 0 at once, without reading params.
        if (this == other) {
            return 0;
        }
        final Integer priority = params.priority;
        final Integer otherPriority = other.params.priority;
        // The branch runs only when the priorities differ, counting null against a value. For
        // example 2 against null gives -1, and 1 against 3 gives -1.
        if (priority == null ? otherPriority != null : !priority.equals(otherPriority)) {
            if (priority == null) return 1;
            if (otherPriority == null) return -1;
            return Integer.compare(priority, otherPriority);
        }
        // Same or both-null priority, so params decide, then option.
        final int ret = params.compareTo(other.params);
        return ret != 0 ? ret : option.compareTo(other.option);
    }

    // first and second are compared; a null firstValue or secondValue sorts last
    private static int compareNullsLast(final BigDecimal first, final BigDecimal second,
            final BigDecimal firstValue, final BigDecimal secondValue) {
        // Nulls are tested on the value pair, and the order on the first/second pair. Both null
        // give 0, which lets the caller's fallback to compareTo decide.
        if (firstValue == null || secondValue == null) {
            return firstValue == null ? (secondValue == null ? 0 : 1) : -1;
        }
        return first.compareTo(second);
    }
}
