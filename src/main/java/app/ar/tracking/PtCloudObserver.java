/*
 * Observes point-cloud events for one ArTracker: each event is stored as the tracker's
 * ptCloudState, and completion clears it to null.
 */
package app.ar.tracking;

import app.ar.api.Edge;
import app.observable.ComponentContext;

public final class PtCloudObserver implements ComponentContext {
  public final ArTracker owner;

  public PtCloudObserver(ArTracker owner) {
    this.owner = owner;
  }

  @Override
  public final void onComplete() {
    ArTracker.setPtCloudState(this.owner, null);
  }

  @Override
  public void onNext(Object value) {
    Edge event = (Edge)value;
    ArTracker owner = this.owner;

    // A disable that follows an enable sets ptCloudEnabled; this check reads the previous state,
    // so it must run before the store below.
    if (event == Edge.PT_CLOUD_DISABLE && ArTracker.getPtCloudState(owner) == Edge.PT_CLOUD_ENABLE) {
      ArTracker.setPtCloudEnabled(owner, true);
    }

    ArTracker.setPtCloudState(owner, event);
  }
}
