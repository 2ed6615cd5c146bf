/*
 * Binds a target form and an offset into a mapping function that sends each source shape through
 * PhysicBody, for use with selection map calls.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import collision2.OrientedBox;
import collision2.PhysicForm;

import functional.ComponentProvider;

import vector.Vector32;

public final class PhysicBodyMapper implements ComponentProvider {
  public final int kind;

  public final PhysicForm target;
  public final Vector32 offset;

  public PhysicBodyMapper(PhysicForm target, Vector32 offset, int kind) {
    this.kind = kind;
    this.target = target;
    this.offset = offset;
  }

  @Override
  public final Object apply(Object source) {
    // Kind 0 expects an OrientedBox source and uses mapBox. Any other kind expects a PhysicForm
    // and uses mapForm.
    switch (this.kind) {
      case 0:
        return PhysicBody.mapBox(this.target, this.offset, (OrientedBox) source);
      default:
        return PhysicBody.mapForm(this.target, this.offset, (PhysicForm) source);
    }
  }
}
