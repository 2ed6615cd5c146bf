/*
 * Copies each tracking state it receives into an ArSessionController.
 */
package plane.handler;

import app.observable.ComponentContext;
import app.tracking.TrackingState2;

public final class PlaneEventListener implements ComponentContext {
    public final ArSessionController controller;

    public PlaneEventListener(ArSessionController trackingState) {
        this.controller = trackingState;
    }

    @Override
    public void onNext(Object object) {
        TrackingState2 state = (TrackingState2) object;
        ArSessionController.setTrackingState(controller, state);
    }

    @Override
    public final void onComplete() {
        // Completion clears the state to null, so once ready canShowPlanes returns false until a
        // new state arrives.
        ArSessionController.setTrackingState(controller, null);
    }
}
