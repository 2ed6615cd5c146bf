/*
 * Adapts the SelectionObserver callback to PelleRixController's static handlers. Each instance
 * holds an owner and a kind, and onUpdate casts the untyped payload to whatever that kind's
 * handler expects.
 */
package app.pellerix;

import app.events.SelectionObserver;
import app.scene2.LinkMap;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

public final class UpdateDispatcher implements SelectionObserver {
  /**
   * Picks the handler. Kinds 0, 1 and 2 have their own cases; every other value, including 3, goes
   * to onItemRemoved.
   */
  public final int kind;
  public final PelleRixController owner;

  public UpdateDispatcher(final PelleRixController owner, final int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onUpdate(final Object data) {
    // The kind values follow the registration order in the PelleRixController constructor. A
    // mismatch causes a ClassCastException on the payload.
    switch (this.kind) {
      case 0 :
        PelleRixController.onModeChanged(owner, (AccessorizedObj) data);
        break;
      case 1 :
        PelleRixController.onSelectionChanged(owner, (LinkMap) data);
        break;
      case 2 :
        PelleRixController.onItemChanged(owner, (SubComponentObj) data);
        break;
      default :
        PelleRixController.onItemRemoved(owner, (SubComponentObj) data);
    }
  }
}
