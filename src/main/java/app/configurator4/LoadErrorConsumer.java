/*
 * Error handler for a part-adding stream. It casts the emission to Throwable, checks it, and runs
 * a LoadingFailureHandler through the model's controllerOp, together with the add request and the
 * set of parts.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import checks.Checks;
import app.configuration.edit.AddPartAction;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.LinkedHashSet;
import java.util.Set;

public final class LoadErrorConsumer implements Consumer {
    public final ConfiguratorModel loader;
    public final AddPartAction request;
    public final Set parts;

    public LoadErrorConsumer(ConfiguratorModel configuratorModel, AddPartAction addPartAction, LinkedHashSet linkedHashSet) {
        this.loader = configuratorModel;
        this.request = addPartAction;
        this.parts = linkedHashSet;
    }

    @Override // functions.Consumer
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Checks.checkParameter(throwable, "throwable");
        ConfiguratorModel configuratorModel = this.loader;
        // The set is passed on by reference, not copied, so any changes made to it before the
        // error are visible to the handler.
        configuratorModel.controllerOp(new LoadingFailureHandler(configuratorModel, throwable, this.request, this.parts));
    }
}
