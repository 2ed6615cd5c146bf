/*
 * Holds two integer bounds with a decimal maximum and minimum, and gives them value equality. Two
 * ranges are equal when all four fields match, and the hash mixes the same four fields in the same
 * order.
 */
package app.items;

import app.android.util.CollectionUtils;

import java.math.BigDecimal;

import checks.Checks;

public final class Range {
  public final int first;
  public final int second;
  public final BigDecimal maxValue;
  public final BigDecimal minValue;

  /**
   * Both decimals must be non-null. The integers can take any value, and no order is checked
   * between them or between the maximum and minimum.
   */
  public Range(int i, int i2, BigDecimal bigDecimal, BigDecimal bigDecimal2) {
    Checks.checkNotNullParameter(bigDecimal, "maxValue");
    Checks.checkNotNullParameter(bigDecimal2, "minValue");
    this.first = i;
    this.second = i2;
    this.maxValue = bigDecimal;
    this.minValue = bigDecimal2;
  }

  public boolean equals(Object obj) {
    // An object compared with itself is equal; other instances are compared field by field.
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Range)) {
      return false;
    }
    Range range = (Range) obj;
    // The ints are boxed so they can go through the same equality helper as the decimals.
    Integer valueOf = Integer.valueOf(range.first);
    Integer valueOf2 = Integer.valueOf(this.first);
    if (!CollectionUtils.areEqual(valueOf2, valueOf)
        || !CollectionUtils.areEqual(Integer.valueOf(this.second), Integer.valueOf(range.second))
        || !CollectionUtils.areEqual(this.maxValue, range.maxValue)
        || !CollectionUtils.areEqual(this.minValue, range.minValue)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    return CollectionUtils.combineHash(
        CollectionUtils.combineHash(
            CollectionUtils.combineHash(CollectionUtils.combineHash(0, Integer.valueOf(this.first)),
                    Integer.valueOf(this.second)),
            this.maxValue),
        this.minValue);
  }
}
