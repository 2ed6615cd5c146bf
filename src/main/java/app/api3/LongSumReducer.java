/*
 * Adds two counts as longs for a reduce step. Any Number is read through longValue, so 2.9 and 3
 * give 5.
 */
package app.api3;

import io.reactivex.rxjava3.functions.BiFunction;

public final class LongSumReducer implements BiFunction<Number, Number, Long> {

    public static final LongSumReducer INSTANCE = new LongSumReducer();

    @Override
    public Long apply(Number countA, Number countB) {
        return countA.longValue() + countB.longValue();
    }
}
