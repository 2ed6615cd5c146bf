/*
 * Holds two mutable flags for an instance, whether it is opaque and whether it is rotated, with
 * equality, hashing and ordering all built from those two flags alone.
 */
package com.talrerel.osmose.core.model.objects.runtime;

import java.io.Serializable;

import app.android.util.CollectionUtils;

/**
 Opacity and rotation states stored for an instance.
 */
public class InstanceState implements Serializable,  Comparable<InstanceState> {
  public static final float ROTATED_OFFSET_VALUE = 90f;

  private boolean isOpaque;

  private boolean isRotated;

  @Override
  public boolean equals(final Object object) {
    // Exact class match, so an instance of a subclass never equals an InstanceState even when its
    // flags are the same.
    if (object != null && object.getClass() == InstanceState.class) {
      final InstanceState other = (InstanceState) object;
      return
          CollectionUtils.areEqual(this.isOpaque, other.isOpaque) &&
          CollectionUtils.areEqual(this.isRotated, other.isRotated);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int result = 0;
    // Combines the same two flags that equals compares, so equal states hash alike.
    result = CollectionUtils.combineHash(result, this.isOpaque);
    result = CollectionUtils.combineHash(result, this.isRotated);
    return result;
  }

  public boolean isOpaque() {
    return isOpaque;
  }

  public boolean isRotated() {
    return isRotated;
  }

  public void setOpaque(final boolean opaque) {
    isOpaque = opaque;
  }

  public void setRotated(final boolean rotated) {
    isRotated = rotated;
  }

  @Override
  public int compareTo(final InstanceState o) {
    // Orders by opacity first; rotation only breaks ties when both states have the same opacity.
    final int result = CollectionUtils.compareValues(this.isOpaque, o.isOpaque);
    if (result == 0) {
      return CollectionUtils.compareValues(Boolean.valueOf(this.isRotated), Boolean.valueOf(o.isRotated));
    } else {
      return result;
    }
  }
}
