/*
 * Wraps PhysicBody queries as function objects, where one kind value selects the branch used by
 * both apply and test on the same instance.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import functional.ComponentProvider;
import functional.Predicate2;

public final class PhysicBodyAccessor
    implements Predicate2, ComponentProvider {
  public final int kind;

  public PhysicBodyAccessor(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object apply(Object subject) {
    // Kind 1 maps a body to its world bounding box. Every other kind, including 0, returns its
    // physic form.
    switch (this.kind) {
      case 1:
        return ((PhysicBody) subject).getWorldBoundingBox();
      default:
        return ((PhysicBody) subject).getPhysicForm();
    }
  }

  @Override
  public final boolean test(Object candidate) {
    // Kind 0 keeps rooms and any other kind keeps solid bodies, so kind 1 means a different query
    // here than in apply.
    switch (this.kind) {
      case 0:
        return ((PhysicBody) candidate).isARoom();
      default:
        return PhysicBody.isSolid((PhysicBody) candidate);
    }
  }
}
