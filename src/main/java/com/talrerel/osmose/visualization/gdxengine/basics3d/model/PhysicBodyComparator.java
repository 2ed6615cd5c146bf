/*
 * Orders values for sorts or min and max: kind 0 compares Float values through PhysicBody, and any
 * other kind compares RayHit values by distance.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import java.util.Comparator;

import raycast.RayHit;

public final class PhysicBodyComparator implements Comparator {
  public final int kind;

  public PhysicBodyComparator(int kind) {
    this.kind = kind;
  }

  @Override
  public final int compare(Object leftValue, Object rightValue) {
    // Both arguments must match the kind's type, or the casts throw ClassCastException.
    switch (this.kind) {
      case 0:
        return PhysicBody.compareFloats((Float) leftValue, (Float) rightValue);
      default:
        return Referencer.Ticket.compareByDistance((RayHit) leftValue, (RayHit) rightValue);
    }
  }
}
