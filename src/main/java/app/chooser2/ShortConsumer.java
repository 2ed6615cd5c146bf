package app.chooser2;

import configurator.ConfigurationController;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ShortConsumer implements Consumer<Short> {
    public final VisualizationPresenter owner;

    public ShortConsumer(VisualizationPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void accept(final Short loadingState) {
        final ConfigurationController controller = owner.configurationController;
        Checks.checkNotNull(loadingState);
        ConfigurationController.updateLoadingState(controller, loadingState, false, 2, null);
    }
}
