/*
 * Registers and builds intersection components. createComponent requires the entity's transform
 * component and constructs the component from the config. It subscribes the component to transform
 * changes and then places its bounds, groups and scene at the current world transform, so they are
 * positioned before the first update arrives. A LoadException is rethrown as
 * ComponentCreationException.
 */
package app.intersection;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import com.talrerel.toolbox.editiontools.component_manager.ComponentBuilder;
import app.drawing.DrawContextRegistry;
import app.errors.LoadException;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentCreationException;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import collision2.OrientedBox;
import math.Matrix42;

/**
 * Factory for intersection component.
 */
public final class IntersectionFactory extends ComponentFactory2 {

    /**
     * All three constants hold the one id, so the builder is registered once, when the class
     * initialises.
     */
    public static final int TYPE_ID = ComponentRegistry.registerBuilder(new app.editor.components.ComponentFactory2(1));
    public static final int typeId = TYPE_ID;
    public static final int TYPE = TYPE_ID;
    /**
     * The component constructor reads the draw context, and createComponent reads the transform
     * component.
     */
    public static final int[] DEPENDENCIES = {DrawContextRegistry.typeId, TransformComponentFactory.typeId};

    @Override
    public final int[] getDependencies() {
        return DEPENDENCIES;
    }

    @Override
    public int getComponentId() {
        return TYPE_ID;
    }

    @Override
    public Component createComponent(ComponentContainer2 componentContainer2, ComponentId id) {

        IntersectionConfig config = (IntersectionConfig) id;
        try {
            TransformComponent transform = (TransformComponent) componentContainer2.requireComponent(TransformComponentFactory.typeId);
            // Construction already runs rebuild, so the local bounds copied below are populated.
            IntersectionComponent component = new IntersectionComponent(componentContainer2, config, this);

            transform.addListener(component);
            Matrix42 pose = transform.worldTransform;
            OrientedBox local = component.localBounds;
            OrientedBox world = component.worldBounds;
            // Same steps as IntersectionComponent.onUpdate, applied with the current world
            // transform instead of the model's stored one used by rebuild.
            world.copyFrom(local);
            world.setTransform(pose);
            if (component.worldGroup != null) {
                component.worldGroup.assign(component.localGroup);
                component.worldGroup.transformAll(pose);
            }
            component.scene.updateTransform(pose);
            transform.modifiers.add(component);
            return component;
        } catch (LoadException exception) {
            // The LoadException is wrapped together with the factory and component classes.
            throw new ComponentCreationException(IntersectionFactory.class, IntersectionComponent.class, exception);
        }
    }
}
