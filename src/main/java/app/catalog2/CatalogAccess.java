/*
 * Value type for one catalog access entry. It holds a required name, an optional photo and a
 * required user id, and rejects a missing required value at construction. Equality and hashing
 * cover all three fields, while ordering looks only at name and then user id.
 */
package app.catalog2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.android.util.CollectionUtils;
import checks.Checks;

/** Access entry to a catalog, ordered by name and then by user id. */
public final class CatalogAccess implements Comparable<CatalogAccess> {
  public CatalogAccess(
      @NonNull final String name, @Nullable final String photo, @NonNull final String userId) {
    // The checks run before any field is assigned, so a failed check leaves no partly built
    // object; photo alone may be null.
    Checks.checkNotNullParameter(name, "name");
    Checks.checkNotNullParameter(userId, "userId");
    this.name = name;
    this.photo = photo;
    this.userId = userId;
  }

  @Override
  public final boolean equals(@Nullable final Object object) {
    if (this == object) {
      return true;
    } else if (!(object instanceof CatalogAccess)) {
      return false;
    } else {
      String this_condition = this.name;
      String name = ((CatalogAccess) object).name;
      if (!Checks.areEqual(this_condition, name)) {
        return false;
      } else {
        this_condition = this.photo;
        name = ((CatalogAccess) object).photo;
        if (!Checks.areEqual(this_condition, name)) {
          return false;
        } else {
          this_condition = this.userId;
          name = ((CatalogAccess) object).userId;
          if (!Checks.areEqual(this_condition, name)) {
            return false;
          } else {
            return true;
          }
        }
      }
    }
  }

  @Override
  public final int hashCode() {
    // Combines the fields as ((name * 31 + photo) * 31) + userId, with a null photo counting as 0;
    // for name "a" (97), no photo and userId "b" (98) that is (3007 + 0) * 31 + 98 = 93315.
    final int name = this.name.hashCode() * 31;
    int photo;
    if (this.photo == null) {
      photo = 0;
    } else {
      photo = this.photo.hashCode();
    }
    return ((name + photo) * 31) + this.userId.hashCode();
  }

  @NonNull
  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder("CatalogAccess(name=");
    sb.append(this.name);
    sb.append(", photo=");
    sb.append(this.photo);
    sb.append(", userId=");
    sb.append(this.userId);
    sb.append(')');
    return sb.toString();
  }

  @Override
  public int compareTo(final CatalogAccess that) {
    // Photo takes no part here, so two entries that differ only in photo compare as 0 even though
    // equals returns false; the user id only breaks ties between equal names.
    Checks.checkNotNullParameter(that, "other");
    final int f = CollectionUtils.compareValues(this.name, that.name);
    if (f != 0) {
      return f;
    } else {
      return CollectionUtils.compareValues(this.userId, that.userId);
    }
  }

  @NonNull
  public final String name;

  @Nullable
  public final String photo;

  @NonNull
  public final String userId;
}
