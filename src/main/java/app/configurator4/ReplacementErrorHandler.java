/*
 * Turns a failure during configuration adding or part removal into the matching recovery call on
 * the configurator model. Operation codes 0 and 1 read the two captured values as a
 * ConfigurationSelection and a list of error replacements, then roll the load back with
 * ERROR_ON_MODEL. Any other code reads them as a RemovePartAction and the part being removed, then
 * reports a part-removal error. The captured values are typed loosely, so the operation code alone
 * decides how they are cast.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import app.chooser2.VisualizationPresenter;
import app.command.ErrorListener;
import app.configuration.edit.RemovePartAction;
import app.selection.ConfigurationSelection;

import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.objects.server.BasePart;

import java.io.Serializable;
import java.util.List;

import checks.Checks;
import collections.ArrayUtils2;

public final class ReplacementErrorHandler implements ErrorListener {
	public final int operation;
	public final ConfiguratorModel owner;
	public final VisualizationPresenter scope;
	/**
	 * Holds a ConfigurationSelection for operations 0 and 1 and a RemovePartAction for any other
	 * code. A mismatch with the operation code throws ClassCastException in onError.
	 */
	public final Serializable pendingState;
	/**
	 * Holds the error replacement List for operations 0 and 1, and the BasePart to remove for any
	 * other code.
	 */
	public final Object extra;

	/**
	 * Both values must be Serializable at the call site, so a list passed as extra needs a
	 * Serializable list type.
	 */
	public ReplacementErrorHandler(ConfiguratorModel owner, VisualizationPresenter scope, Serializable pendingState, Serializable extra, int operation) {
		this.operation = operation;
		this.owner = owner;
		this.scope = scope;
		this.pendingState = pendingState;
		this.extra = extra;
	}

	@Override
	public final void onError(Exception error) {
		switch (this.operation){
            // Cases 0 and 1 run identical code, so either code triggers the same rollback.
            case 0: {
                ConfigurationSelection pendingState = (ConfigurationSelection) this.pendingState;
                List errorReplacements = (List) this.extra;
                ConfiguratorModel model = this.owner;
                Checks.q(model, "this$0");
                VisualizationPresenter presenter = this.scope;
                Checks.q(presenter, "$this_addNewConfigurations");
                Checks.q(pendingState, "$pendingState");
                Checks.q(errorReplacements, "$errorReplacements");
                model.rollbackLoad(presenter, error, Strings.ERROR_ON_MODEL, pendingState, errorReplacements);
                return;
            }
            case 1: {
                ConfigurationSelection pendingState = (ConfigurationSelection) this.pendingState;
                List errorReplacements = (List) this.extra;
                ConfiguratorModel model = this.owner;
                Checks.q(model, "this$0");
                VisualizationPresenter presenter = this.scope;
                Checks.q(presenter, "$this_addNewConfigurations");
                Checks.q(pendingState, "$pendingState");
                Checks.q(errorReplacements, "$errorReplacements");
                model.rollbackLoad(presenter, error, Strings.ERROR_ON_MODEL, pendingState, errorReplacements);
                return;
            }
            // Reached by every operation value other than 0 and 1.
            default: {
                RemovePartAction removingData = (RemovePartAction) this.pendingState;
                BasePart partToRemove = (BasePart) this.extra;
                ConfiguratorModel model = this.owner;
                Checks.q(model, "this$0");
                VisualizationPresenter presenter = this.scope;
                Checks.q(presenter, "$this_controllerOp");
                Checks.q(removingData, "$removingData");
                Checks.q(partToRemove, "$partToRemove");
                // The instance id, part item and default flag all come from the removal action,
                // not from fields of this handler.
                model.onPartRemoveError(presenter, error, removingData.configuration.instanceId(), ArrayUtils2.<BasePart<?, ?>>d(partToRemove), removingData.partItem, removingData.isDefault);
            }
        }
	}
}
