/*
 * Orders Pair2 values by first element only; compareValues sorts null before any number.
 */
package app.ui2

import app.android.util.Pair2

public val PairComparator: (Pair2<Int?, *>, Pair2<Int?, *>) -> Int =
    { pair, otherPair -> compareValues(pair.first, otherPair.first) }
