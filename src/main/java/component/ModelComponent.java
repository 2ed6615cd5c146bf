/*
 * Builds model components through the component registry: the class registers a builder once at
 * class load, reports no dependencies, and turns an incoming component id into a
 * ModelComponentData. The constructor fills a local list with tap, multi-touch pan, rotation and
 * zoom gesture handlers.
 */
package component;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;


import app.input.gesture.MultiTouchPanGesture;
import app.input.gesture.RotationGesture;
import app.input.gesture.TapGesture;
import app.input.gesture.ZoomGesture;

import app.util.InnerArray;

public final class ModelComponent extends ComponentFactory2 {
	/**
	 * Assigned once during class initialization by registering a builder, so every getComponentId
	 * call returns the same id.
	 */
	public static final int             typeId   = ComponentRegistry.registerBuilder(new app.visualization.objects.ComponentFactory2(8));

	/**
	 * A shared zero-length array, so getDependencies allocates nothing per call.
	 */
	public static final int[]           emptyIds = new int[] {};

	public ModelComponent() {
		final InnerArray body = new InnerArray();
		
		body.add(new TapGesture());
		body.add(new MultiTouchPanGesture());
		body.add(new RotationGesture());
		body.add(new ZoomGesture());
	}

	@Override
	public int[] getDependencies() {
		return emptyIds;
	}

	@Override
	public int getComponentId() {
		return typeId;
	}

	@Override
	public Component createComponent(final ComponentContainer2 container, final ComponentId componentId) {
		// The cast throws ClassCastException unless the id passed in is an AutoApplyCallback.
		final AutoApplyCallback modComp = (AutoApplyCallback) componentId;
		return new ModelComponentData(AutoApplyCallback.getValue(modComp));
	}

}
