/*
 * A stateless singleton. For each tracking state it receives, it forwards an ArStateUpdate to the
 * visualization presenter's configuration controller and then refreshes the scene controller's
 * views with a tracking flag.
 */
package app.visualization;

import io.reactivex.rxjava3.functions.Consumer;
import app.capture2.CaptureController2;
import app.configurator4.ChooserSectionType;
import app.configurator4.ArStateUpdate;
import app.core.AppController;
import app.core.ServiceLocator;
import app.tracking.TrackingState2;

public final class TrackingStateConsumer implements Consumer {
    public static final TrackingStateConsumer INSTANCE = new TrackingStateConsumer();

    @Override
    public void accept(Object obj) {
        TrackingState2 trackingState2 = (TrackingState2) obj;
        AppController appController = ServiceLocator.get();
        ChooserSectionType arStateController = appController.getVisualizationPresenter().configurationController;
        arStateController.controllerOp(new ArStateUpdate(trackingState2, arStateController, false));
        CaptureController2 captureController = appController.getVisualizationPresenter().getSceneController();
        // The flag reads the search state from the presenter model rather than using the received
        // value, so it is true only when the model holds TRACKING at this point.
        captureController.trackingActive = ServiceLocator.get().getVisualizationPresenter().model.getSearchState() == TrackingState2.TRACKING;
        captureController.refreshViews();
    }
}
