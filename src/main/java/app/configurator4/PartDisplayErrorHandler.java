/*
 * Reports a failure while displaying part models to the configurator model, passing the instance
 * id, part list and chooser item captured at construction. Both branches of the operation switch
 * make the same reportPartError call with the trailing flags true, false, false. As a result,
 * operation 0 and every other code are handled alike.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import app.chooser2.VisualizationPresenter;
import app.command.ErrorListener;

import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;

import java.util.List;

import checks.Checks;

public final class PartDisplayErrorHandler implements ErrorListener {
	public final int operation;
	public final ConfiguratorModel owner;
	public final VisualizationPresenter scope;
	public final long instanceId;
	public final List parts;
	/**
	 * Unlike the model, presenter and parts, the item is not passed to Checks.q before use; it
	 * goes to reportPartError as stored.
	 */
	public final PartChooserItem item;

	public PartDisplayErrorHandler(ConfiguratorModel owner, VisualizationPresenter scope, long instanceId, List parts, PartChooserItem item, int operation) {
		this.operation = operation;
		this.owner = owner;
		this.scope = scope;
		this.instanceId = instanceId;
		this.parts = parts;
		this.item = item;
	}

	@Override
	public final void onError(Exception error) {
		switch (this.operation){
            case 0:{
                ConfiguratorModel model = this.owner;
                Checks.q(model, "this$0");
                VisualizationPresenter presenter = this.scope;
                Checks.q(presenter, "$this_displayPartModels");
                List parts = this.parts;
                Checks.q(parts, "$parts");
                // The three trailing booleans are fixed literals. Changing them changes how
                // reportPartError treats every display failure routed through this handler.
                model.reportPartError(presenter, error, this.instanceId, parts, this.item, true, false, false);
                return;
            }
            default: {
                ConfiguratorModel model = this.owner;
                Checks.q(model, "this$0");
                VisualizationPresenter presenter = this.scope;
                Checks.q(presenter, "$this_displayPartModels");
                List parts = this.parts;
                Checks.q(parts, "$parts");
                model.reportPartError(presenter, error, this.instanceId, parts, this.item, true, false, false);
            }
        }
	}
}
