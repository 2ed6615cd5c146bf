/*
 * Builds a Single that merges model and parametric configurations, their accessory and shade maps,
 * and extra documents into one SceneContent through PartFactory.mergeParts. The merge runs again
 * on each subscription, using the collections captured at construction. Success is delivered only
 * while the subscriber is still attached. A failure is delivered only when the error notification
 * policy for it is not SILENCE.
 */
package app.configurator4;

import app.configuration.edit.SceneContent;
import app.configurator.ErrorNotificationFactory;
import app.configurator.ErrorPolicy;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import checks.Checks;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public final class SceneLoadSubscriber implements SingleOnSubscribe {
	public final List modelConfigurations;
	public final Map modelAccessories;
	public final Map modelShades;
	public final List parametricConfigurations;
	public final Map parametricAccessories;
	public final Map parametricShades;
	public final List extraDocuments;
	public final boolean keepEmpty;

	/**
	 * The collections are stored by reference, so changes made before subscription show up in the
	 * merge.
	 */
	public SceneLoadSubscriber(ArrayList modelConfigurations, LinkedHashMap modelAccessories, LinkedHashMap modelShades, ArrayList parametricConfigurations, LinkedHashMap parametricAccessories, LinkedHashMap parametricShades, ArrayList extraDocuments, boolean keepEmpty) {
		this.modelConfigurations = modelConfigurations;
		this.modelAccessories = modelAccessories;
		this.modelShades = modelShades;
		this.parametricConfigurations = parametricConfigurations;
		this.parametricAccessories = parametricAccessories;
		this.parametricShades = parametricShades;
		this.extraDocuments = extraDocuments;
		this.keepEmpty = keepEmpty;
	}

	@Override
	public final void subscribe(SingleEmitter it) {
		boolean keepEmpty = this.keepEmpty;
		List modelConfigurations = this.modelConfigurations;
		Checks.q(modelConfigurations, "$modelConfigurations");
		Map modelAccessories = this.modelAccessories;
		Checks.q(modelAccessories, "$modelAccessories");
		Map modelShades = this.modelShades;
		Checks.q(modelShades, "$modelShades");
		List parametricConfigurations = this.parametricConfigurations;
		Checks.q(parametricConfigurations, "$parametricConfigurations");
		Map parametricAccessories = this.parametricAccessories;
		Checks.q(parametricAccessories, "$parametricAccessories");
		Map parametricShades = this.parametricShades;
		Checks.q(parametricShades, "$parametricShades");
		List extraDocuments = this.extraDocuments;
		Checks.q(extraDocuments, "$extraDocuments");

        try {
            SceneContent content = PartFactory.mergeParts(modelConfigurations, modelAccessories, modelShades, parametricConfigurations, parametricAccessories, parametricShades, extraDocuments, keepEmpty);
            // Checking disposal first drops the result of a merge that no subscriber is waiting
            // for.
            if (!it.isDisposed()) {
                it.onSuccess(content);
            }

        } catch (Exception error) {
            ErrorNotificationFactory.INSTANCE.getClass();
            // Errors whose policy is SILENCE are swallowed, so the Single then neither succeeds
            // nor fails. Unlike the success path, this path does not check for disposal.
            if (ErrorNotificationFactory.toErrorNotification(error, true, -1).first != ErrorPolicy.SILENCE) {
                it.onError(error);
            }

        }
    }
}
