/*
 * Base of every row item: it holds the row type and position, orders items by position, and treats
 * two items as equal when both type and position match. refresh does nothing here, and subclasses
 * that mirror a setting override it to re-read their value.
 */
package app.items;

import app.android.util.CollectionUtils;

import com.talrerel.osmose.android.activities.BaseActivity;

import java.io.Serializable;

import checks.Checks;

public abstract class Separation implements Serializable, Comparable {
  public final Edge type;
  public final int position;

  public Separation(Edge type, int position) {
    Checks.checkNotNullParameter(type, "type");
    this.type = type;
    this.position = position;
  }

  @Override
  public int compareTo(Object obj) {
    Separation other = (Separation) obj;
    Checks.checkNotNullParameter(other, "other");
    // Only position decides the order, so items of different types at the same position compare as
    // 0.
    return Checks.compare(this.position, other.position);
  }

  public boolean equals(Object obj) {
    boolean z = false;
    if (obj != null && (obj instanceof Separation)) {
      Separation separation = (Separation) obj;
      if (this.type != separation.type) {
        return false;
      }
      if (this.position == separation.position) {
        z = true;
      }
    }
    return z;
  }

  public int hashCode() {
    return CollectionUtils.combineHash(
        CollectionUtils.combineHash(0, this.type), Integer.valueOf(this.position));
  }

  public void refresh(BaseActivity baseActivity) {}
}
