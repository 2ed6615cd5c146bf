package app.configurator;

import app.selection.ConfigurationSelection;
import ze.f_2;

/**
 * Loads the selection into the configurator. Any Exception from the load goes to the wrapped
 * consumer instead of propagating, but an Error still propagates.
 */
public final class SafeErrorConsumer implements f_2 {

    public final io.reactivex.rxjava3.functions.Consumer errorConsumer;

    public SafeErrorConsumer(io.reactivex.rxjava3.functions.Consumer errorConsumer) {
        this.errorConsumer = errorConsumer;
    }

    @Override
    public void accept(Object value) throws Throwable {
        final ConfigurationSelection stateToDisplay = (ConfigurationSelection) value;
        try {
            ConfiguratorLoader.doLoad(stateToDisplay);
        } catch (Exception exception) {
            errorConsumer.accept(exception);
        }
    }
}
