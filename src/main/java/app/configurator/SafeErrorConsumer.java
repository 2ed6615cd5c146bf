package app.configurator;

import app.selection.ConfigurationSelection;
import ze.f_2;

/**
 * Loads the selection into the configurator. Any Exception from the load goes to the wrapped
 * consumer instead of propagating, but an Error still propagates.
 */
public final class SafeErrorConsumer implements f_2 {

    public final f_2 errorConsumer;

    public SafeErrorConsumer(f_2 errorConsumer) {
        this.errorConsumer = errorConsumer;
    }

    @Override
    public void accept(Object value) {
        final ConfigurationSelection stateToDisplay = (ConfigurationSelection) value;
        try {
            ConfiguratorLoader.load(ConfiguratorLoader.INSTANCE, stateToDisplay);
        } catch (Exception exception) {
            errorConsumer.accept(exception);
        }
    }
}
