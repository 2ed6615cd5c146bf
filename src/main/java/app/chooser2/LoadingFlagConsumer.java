/*
 * Mirrors a loading flag onto the presenter's toolbox: each emitted Boolean opens the toolbox when
 * true and closes it when false.
 */
package app.chooser2;

import app.configurator5.ToolboxController;
import io.reactivex.rxjava3.functions.Consumer;
import checks.Checks;

public final class LoadingFlagConsumer implements Consumer {
    public final VisualizationPresenter presenter;

    public LoadingFlagConsumer(VisualizationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        Boolean loading = (Boolean)value;
        ToolboxController toolbox = presenter.toolbox;
        // A null emission fails here before the toolbox is touched.
        Checks.checkNotNull(loading);
        boolean isLoading = loading.booleanValue();
        toolbox.setOpened(isLoading, false, null);
    }
}
