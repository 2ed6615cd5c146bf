/*
 * Overriding getComponentType makes every id hook of Component return ModelComponent.typeId.
 * dispose is empty, since the component only holds a reference to its value.
 */
package component;

import com.talrerel.toolbox.editiontools.component_manager.Component;

/** The component that the {@link ModelComponent} factory gives an entity: the value it was asked with. */
public final class ModelComponentData implements Component {
	public final Object value;

	public ModelComponentData(final Object value) {
		this.value = value;
	}

	@Override
	public int getComponentType() {
		return ModelComponent.typeId;
	}

	@Override
	public void dispose() {
	}
}
