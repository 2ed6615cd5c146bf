/*
 * Shows the presenter's toolbox while replacement mode is on and hides it when it is off, for each
 * Boolean emitted.
 */
package app.chooser2;

import app.configurator5.ToolboxController;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ReplacementFlagConsumer implements Consumer {
    public final VisualizationPresenter presenter;

    public ReplacementFlagConsumer(VisualizationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        Boolean isReplacementMode = (Boolean)value;
        ToolboxController toolbox = presenter.toolbox;
        // A null emission fails here before the toolbox is touched.
        Checks.checkNotNull(isReplacementMode);
        boolean replacementMode = isReplacementMode.booleanValue();
        toolbox.setVisible(replacementMode, false);
    }
}
