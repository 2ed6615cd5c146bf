/*
 * Builds a Single that unloads a part together with the accessories linked to it. On subscribe, it
 * resolves the part's relationship target and each associated instance within the adding
 * configuration. It dispatches one UnloadAction for each resolved linked part, then a final
 * UnloadAction for the target, and emits true. Any exception during this work goes to the emitter
 * as an error rather than being thrown. Every removal shares the target id list taken from the
 * loading part's relationship compatibility.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import app.chooser2.VisualizationPresenter;
import app.configuration.edit.AddPartAction;
import app.configuration.edit.RemovePartAction;
import app.selection.VisualizationController;

import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.server.BasePart;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.core.SingleEmitter;
import checks.Checks;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import collections.ArrayUtils2;

public final class RemoveLinkedPartsSource implements SingleOnSubscribe {
	public final AddPartAction addingData;
	public final VisualizationPresenter scope;
	public final BasePart loadingPart;
	public final List associatedInstances;
	public final ConfiguratorModel owner;
	public final boolean isDefault;

	public RemoveLinkedPartsSource(AddPartAction addingData, VisualizationPresenter scope, BasePart loadingPart, List associatedInstances, ConfiguratorModel owner) {
		this.addingData = addingData;
		this.scope = scope;
		this.loadingPart = loadingPart;
		this.associatedInstances = associatedInstances;
		this.owner = owner;
		// This constructor always sets the flag to true, so the final removal is marked default.
		this.isDefault = true;
	}

	@Override
	public final void subscribe(SingleEmitter it) {
		boolean isDefault = this.isDefault;
		AddPartAction addingData = this.addingData;
		Checks.q(addingData, "$addingData");
		VisualizationPresenter presenter = this.scope;
		Checks.q(presenter, "$this_removeLinkedParts");
		BasePart loadingPart = this.loadingPart;
		Checks.q(loadingPart, "$loadingPart");
		List associatedInstances = this.associatedInstances;
		Checks.q(associatedInstances, "$associatedInstances");
		ConfiguratorModel model = this.owner;
		Checks.q(model, "this$0");

		try {
			long instanceId = addingData.configurationCopy.instanceId();
			VisualizationController controller = presenter.model;
			PartInstance relationship = loadingPart.relationship();
			Checks.p(relationship, "relationship(...)");
			// A null result here leaves the target to be taken from the first associated instance
			// that resolves, or from the loading part itself.
			BasePart targetPart = controller.resolvePart(instanceId, relationship, ConfigurationPartType.accessory, false);
			// The same list object is set on every removal built below.
			List targetIds = ArrayUtils2.d(loadingPart.relationship().compatibility().targetId);

			Set handledInstances = new LinkedHashSet();
			for (PartInstance instance : (List<PartInstance>) associatedInstances) {
				BasePart linkedPart = presenter.model.resolvePart(instanceId, instance, ConfigurationPartType.accessory, false);
				handledInstances.add(instance);
				if (linkedPart != null) {
					// For example, with an unresolved relationship and associated instances A
					// (unresolved) and B (resolved), B becomes the target. B then appears both in
					// its own linked removal and in the final removal.
					if (targetPart == null) {
						targetPart = linkedPart;
					}

					RemovePartAction linkedRemoval = new RemovePartAction(addingData);
					linkedRemoval.part = linkedPart;
					linkedRemoval.partItem = null;
					linkedRemoval.parts = targetIds;
					// Linked removals are unassigned and always default. The final removal is
					// assigned and takes isDefault from the field.
					linkedRemoval.isAssigned = false;
					linkedRemoval.isDefault = true;
					model.dispatch(new UnloadAction(model, linkedRemoval, true));
				}
			}

			RemovePartAction removal = new RemovePartAction(addingData);
			removal.parts = targetIds;
			// When neither the relationship nor any associated instance resolves, the loading part
			// itself is removed.
			removal.part = targetPart != null ? targetPart : loadingPart;
			removal.partItem = null;
			removal.isAssigned = true;
			removal.isDefault = isDefault;
			model.dispatch(new UnloadAction(model, removal, true));
			// True is emitted once every dispatch call has returned. No result from the unloads
			// themselves is awaited here.
			it.onSuccess(Boolean.TRUE);
		} catch (Exception error) {
			it.onError(error);
		}

	}
}
