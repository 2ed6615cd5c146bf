/*
 * Receives an updated path list from an RxJava stream, checks it is non-null and touches the
 * presenter's scene controller; the list itself is not used further.
 */
package app.chooser2;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;
import java.util.List;

public final class UpdatedPathHandler
implements Consumer {
    public final VisualizationPresenter controller;

    public UpdatedPathHandler(final VisualizationPresenter chooserpresenter) {

        super();
        controller = chooserpresenter;
    }

    @Override
    public void accept(final Object obj) {
        final VisualizationPresenter controller;
        controller = this.controller;

        Checks.checkParameterIsNotNull((List) obj, "updatedPath");

        // Only the presence of the scene controller is checked
        controller.getSceneController().getClass();
    }
}
