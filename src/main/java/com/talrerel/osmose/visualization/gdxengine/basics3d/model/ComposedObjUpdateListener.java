/*
 * Forwards a SelectionObserver update to one of two static ComposedObj handlers, passing the owner
 * and the payload cast to Matrix42.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import app.events.SelectionObserver;

import math.Matrix42;

public final class ComposedObjUpdateListener implements SelectionObserver {
  public final int kind;

  public final ComposedObj owner;

  public ComposedObjUpdateListener(ComposedObj owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onUpdate(Object payload) {
    // Kind 0 applies the payload as a component transform, and any other kind goes to the change
    // handler. A payload that is not a Matrix42 throws ClassCastException.
    switch (this.kind) {
      case 0:
        ComposedObj.applyComponentTransform(this.owner, (Matrix42) payload);
        return;
      default:
        ComposedObj.onComponentChanged(this.owner, (Matrix42) payload);
        return;
    }
  }
}
