/*
 * A component id of the ModelComponent type that also carries a value. The static getValue reads
 * that field and throws on a null id.
 */
package component;

import com.talrerel.toolbox.editiontools.component_manager.ComponentId;

/** Asks the {@link ModelComponent} factory for a component holding the given value. */
public final class AutoApplyCallback extends ComponentId {
	public final Object value;

	public AutoApplyCallback(final Object value) {
		super(ModelComponent.typeId);
		this.value = value;
	}

	public static Object getValue(final AutoApplyCallback componentId) {
		return componentId.value;
	}
}
