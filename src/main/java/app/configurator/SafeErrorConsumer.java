/*
 * Loads a ConfigurationSelection through ConfiguratorLoader.doLoad and passes any Exception it
 * throws to the wrapped consumer.
 */
package app.configurator;

import app.selection.ConfigurationSelection;

public final class SafeErrorConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final io.reactivex.rxjava3.functions.Consumer errorConsumer;

    public SafeErrorConsumer(io.reactivex.rxjava3.functions.Consumer errorConsumer) {
        this.errorConsumer = errorConsumer;
    }

    @Override
    public void accept(Object value) throws Throwable {
        final ConfigurationSelection stateToDisplay = (ConfigurationSelection) value;
        try {
            // Only Exception is caught; an Error, or anything errorConsumer itself throws, still
            // leaves accept.
            ConfiguratorLoader.doLoad(stateToDisplay);
        } catch (Exception exception) {
            errorConsumer.accept(exception);
        }
    }
}
