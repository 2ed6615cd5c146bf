/*
 * Combines two stream values into a Pair2 of a List and a long. The second value may be any Number
 * and is narrowed with longValue(); one stateless instance is shared through INSTANCE.
 */
package app.api;

import app.android.util.Pair2;

import checks.Checks;

import java.util.List;

import io.reactivex.rxjava3.functions.BiFunction;

public final class ListAndSizeCombiner implements BiFunction {
  public static final ListAndSizeCombiner INSTANCE = new ListAndSizeCombiner();

  @Override // functions.BiFunction
  public Object apply(Object first, Object second) {
    List list = (List) first;
    long jLongValue = ((Number) second).longValue();
    Checks.checkParam(list, "first");
    return new Pair2<>(list, jLongValue);
  }
}
