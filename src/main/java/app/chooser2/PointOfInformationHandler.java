/*
 * Receives a PointOfInformation from an RxJava stream and asks the presenter's toolbox to show it.
 */
package app.chooser2;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;
import com.talrerel.osmose.core.model.objects.server.PointOfInformation;

public final class PointOfInformationHandler implements Consumer {
    public final VisualizationPresenter controller;

    public PointOfInformationHandler(final VisualizationPresenter chooserpresenter) {

        super();
        controller = chooserpresenter;
    }

    @Override
    public void accept(final Object obj) {

        final PointOfInformation information = (PointOfInformation) obj;

        Checks.checkParameterIsNotNull(information, "it");

        // The toolbox field is read at call time, so it must be set by the time an item arrives.
        controller.toolbox.showPointOfInformation(information);
    }
}
