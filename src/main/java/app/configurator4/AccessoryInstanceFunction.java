/*
 * Maps a configuration and a part instance to the accessory that the held presenter's
 * visualization model resolves for them, as a two-argument producer.
 */
package app.configurator4;

import functions.Producer;
import app.chooser2.VisualizationPresenter;
import app.selection.VisualizationController;

import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Accessory;

import checks.Checks;

public final class AccessoryInstanceFunction implements Producer {
	public final VisualizationPresenter controller;

	public AccessoryInstanceFunction(VisualizationPresenter controller) {
		this.controller = controller;
	}

	@Override
	public final Object produce(Object configurationValue, Object instanceValue) {
		// Both arguments are cast at once, so a caller passing anything other than a Configuration
		// and a PartInstance gets a ClassCastException.
		Configuration configuration = (Configuration) configurationValue;
		PartInstance instance = (PartInstance) instanceValue;
		VisualizationPresenter controller = this.controller;
		Checks.q(controller, "$this_controllerOp");
		VisualizationController model = controller.model;
		long instanceId = configuration.instanceId();
		Checks.n(instance);
		// The instance id comes from the configuration, not from the part instance. The result is
		// cast to Accessory, so a resolved part of another type throws ClassCastException, while
		// null passes through.
		return (Accessory) model.resolvePart(instanceId, instance, ConfigurationPartType.accessory, true);
	}
}
