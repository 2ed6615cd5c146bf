/*
 * Binds a target form into a predicate that tests candidate shapes against it with one of four
 * PhysicBody checks.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import collision2.OrientedBox;
import collision2.PhysicForm;

import functional.Predicate2;

public final class PhysicBodyPredicate implements Predicate2 {
  public final int kind;

  public final PhysicForm target;

  public PhysicBodyPredicate(PhysicForm target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final boolean test(Object candidate) {
    // Kinds 0 and 2 take OrientedBox candidates, for containment and intersection. Kind 1 and any
    // other value take PhysicForm candidates, for overlap and intersection.
    switch (this.kind) {
      case 0:
        return PhysicBody.containsBox(this.target, (OrientedBox) candidate);
      case 1:
        return PhysicBody.overlapsForm(this.target, (PhysicForm) candidate);
      case 2:
        return PhysicBody.intersectsBox(this.target, (OrientedBox) candidate);
      default:
        return PhysicBody.intersectsForm(this.target, (PhysicForm) candidate);
    }
  }
}
