/*
 * Android Pair of an integer index and a string, ordered, compared and hashed by the index alone.
 */
package com.talrerel.osmose.android.adapters;

import android.util.Pair;

import checks.Checks;

public final class IndexedPair extends Pair<Integer, String> implements Comparable<IndexedPair> {
  public IndexedPair(Integer num, String str) {
    super(num, str);
  }

  @Override public int compareTo(IndexedPair indexedPair) {
    Checks.checkParameter(indexedPair, "other");
    int intValue = ((Number) this.first).intValue();
    Checks.checkValue(indexedPair.first, "first");
    // 2 against 5 gives -1, equal first values give 0, and 5 against 2 gives 1.
    return intValue < ((Number) indexedPair.first).intValue() ? -1
        : Checks.areEqual(this.first, indexedPair.first) ? 0 : 1;
  }

  public final boolean equals(Object obj) {
    // The string is ignored, so two pairs with the same index and different strings are equal.
    return obj != null && Checks.areEqual(obj.getClass(), IndexedPair.class)
        && Checks.areEqual(this.first, ((IndexedPair) obj).first);
  }

  public final int hashCode() {
    return ((Number) this.first).intValue();
  }
}
