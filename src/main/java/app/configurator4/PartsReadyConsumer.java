/*
 * Success handler for the part download. It receives the pair of parts and their models, checks
 * it, and schedules a FinishLoadingAction through the model's controllerOp with the add request
 * and the part set. It takes the same three constructor values as LoadErrorConsumer, which
 * schedules the failure handler instead.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import checks.Checks;
import app.configuration.edit.AddPartAction;
import io.reactivex.rxjava3.functions.Consumer;
import app.android.util.Pair2;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PartsReadyConsumer implements Consumer {
    public final ConfiguratorModel loader;
    public final AddPartAction request;
    public final Set parts;

    public PartsReadyConsumer(ConfiguratorModel configuratorModel, AddPartAction addPartAction, LinkedHashSet linkedHashSet) {
        this.loader = configuratorModel;
        this.request = addPartAction;
        this.parts = linkedHashSet;
    }

    @Override // functions.Consumer
    public void accept(Object obj) {
        Pair2 partsAndModels = (Pair2) obj;
        Checks.checkParameter(partsAndModels, "partsAndModels");
        ConfiguratorModel configuratorModel = this.loader;
        configuratorModel.controllerOp(new FinishLoadingAction(configuratorModel, this.request, partsAndModels, this.parts));
    }
}
