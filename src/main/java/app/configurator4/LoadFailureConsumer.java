/*
 * Handles a failed load emitted as a Throwable. It builds a CacheUnloadFailureHandler from the
 * owner, the throwable, the removal action and the set of parts still loading, and runs it through
 * the owner model's controllerOp.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import app.configuration.edit.RemovePartAction;

import java.util.LinkedHashSet;
import java.util.Set;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class LoadFailureConsumer implements Consumer {
	public final ConfiguratorModel owner;
	public final RemovePartAction state;
	/**
	 * The set is stored by reference rather than copied, so later changes by the caller show up in
	 * the handler.
	 */
	public final Set loadingParts;

	public LoadFailureConsumer(ConfiguratorModel owner, RemovePartAction state, LinkedHashSet loadingParts) {
		this.owner = owner;
		this.state = state;
		this.loadingParts = loadingParts;
	}

	@Override
	public void accept(Object value) {
		Throwable throwable = (Throwable) value;
		Checks.q(throwable, "throwable");
		ConfiguratorModel owner = this.owner;
		owner.controllerOp(new CacheUnloadFailureHandler(owner, throwable, this.state, this.loadingParts));
	}
}
