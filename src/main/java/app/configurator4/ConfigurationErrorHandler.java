/*
 * Routes an error to the configurator model according to the operation code fixed at construction.
 * Codes 0 and 1 both report it through onProjectDeleted. Any other code reports it through
 * reportError with the ERROR_ON_MODEL string. The owner model and presenter are captured once and
 * passed along with each error.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import com.talrerel.osmose.core.model.enums.application.Strings;
import app.chooser2.VisualizationPresenter;
import app.command.ErrorListener;

import checks.Checks;

public final class ConfigurationErrorHandler implements ErrorListener {
	public final int operation;
	public final ConfiguratorModel owner;
	public final VisualizationPresenter scope;

	public ConfigurationErrorHandler(ConfiguratorModel owner, VisualizationPresenter scope, int operation) {
		this.operation = operation;
		this.owner = owner;
		this.scope = scope;
	}

	@Override
	public final void onError(Exception error) {
		// Cases 0 and 1 run identical code, so either code gives the same handling.
		switch (this.operation){
            case 0: {
                ConfiguratorModel model = this.owner;
                Checks.q(model, "this$0");
                VisualizationPresenter presenter = this.scope;
                Checks.q(presenter, "$this_removeUnwantedConfigurations");
                model.onProjectDeleted(presenter, error);
                return;
            }
            case 1: {
                ConfiguratorModel model = this.owner;
                Checks.q(model, "this$0");
                VisualizationPresenter presenter = this.scope;
                Checks.q(presenter, "$this_removeUnwantedConfigurations");
                model.onProjectDeleted(presenter, error);
                return;
            }
            // Reached by every operation value other than 0 and 1, including negative ones.
            default: {
                ConfiguratorModel model = this.owner;
                Checks.q(model, "this$0");
                VisualizationPresenter presenter = this.scope;
                Checks.q(presenter, "$this_controllerOp");
                model.reportError(presenter, error, Strings.ERROR_ON_MODEL);
            }
        }
	}
}
