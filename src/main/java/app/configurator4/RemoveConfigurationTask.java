/*
 * Runs a deferred step that records a configuration id in the pending selection's added set. When
 * enabled, it then hands that selection to the owner model's onStateLoaded for the presenter.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import app.chooser2.VisualizationPresenter;
import app.command.ActionRunnable;
import app.selection.ConfigurationSelection;

import checks.Checks;

public final class RemoveConfigurationTask implements ActionRunnable {
	public final ConfigurationSelection pendingState;
	public final long configurationId;
	public final boolean enabled;
	public final ConfiguratorModel owner;
	public final VisualizationPresenter scope;

	public RemoveConfigurationTask(ConfigurationSelection pendingState, long configurationId, boolean enabled, ConfiguratorModel owner, VisualizationPresenter scope) {
		this.pendingState = pendingState;
		this.configurationId = configurationId;
		this.enabled = enabled;
		this.owner = owner;
		this.scope = scope;
	}

	@Override
	public final void run() {
		ConfigurationSelection pendingState = this.pendingState;
		Checks.q(pendingState, "$pendingState");
		ConfiguratorModel model = this.owner;
		Checks.q(model, "this$0");
		VisualizationPresenter presenter = this.scope;
		Checks.q(presenter, "$this_removeUnwantedConfigurations");
		// The id is added before the enabled check and regardless of its result. A disabled task
		// therefore still leaves its id in the selection for a later onStateLoaded call to see.
		pendingState.addedConfigurations.add(Long.valueOf(this.configurationId));
		if (this.enabled) {
			model.onStateLoaded(presenter, pendingState);
		}
	}
}
