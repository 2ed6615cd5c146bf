/*
 * Forwards each loading-state Short to postSetType$default on the presenter's configuration
 * controller.
 */
package app.chooser2;

import app.configurator4.ChooserSectionType;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ShortConsumer implements Consumer<Short> {
    public final VisualizationPresenter owner;

    public ShortConsumer(VisualizationPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void accept(final Short loadingState) {
        final ChooserSectionType controller = owner.configurationController;
        Checks.checkNotNull(loadingState);
        // Mask 2 means the false argument is ignored and its default is used instead.
        ChooserSectionType.postSetType$default(controller, loadingState, false, 2, null);
    }
}
