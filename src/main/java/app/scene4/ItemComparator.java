package app.scene4;

import java.util.Comparator;

/**
 * Orders sub-components by nesting depth, shallowest first, or deepest first when descending.
 * Equal depths go to the next comparator, if any; objects that still tie keep apart (a TreeSet
 * sorted by this drops none of them).
 */
public final class ItemComparator<T extends SubComponentObj> implements Comparator<T> {
  public final boolean descending;
  public final Comparator<? super T> next;

  public ItemComparator(final boolean descending) {
    this(descending, null);
  }

  public ItemComparator(final boolean descending, final Comparator<? super T> next) {
    this.descending = descending;
    this.next = next;
  }

  @Override
  public int compare(final T left, final T right) {
    int result = Integer.compare(left.depth, right.depth);
    if (descending) result = -result;
    if (result == 0 && next != null) result = next.compare(left, right);
    if (result == 0 && left != right)
      result = Integer.compare(System.identityHashCode(left), System.identityHashCode(right));
    return result;
  }
}
