/*
 * Base for editor components that draw through the shared render factory. On construction each
 * instance looks up the registered EditionRenderComponent, borrows its renderer and adds itself to
 * that factory's children. It reports that factory as its only dependency.
 */
package app.editor.components;

import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import com.talrerel.toolbox.editiontools.component_manager.ScopedComponentFactory;
import view.Renderer;

public abstract class BaseComponent extends ScopedComponentFactory {
    public static final int[] dependencies = {EditionRenderComponent.typeId};
    public final Renderer renderer;

    public BaseComponent() {
        EditionRenderComponent target = (EditionRenderComponent) ComponentRegistry.findFactoryById(EditionRenderComponent.typeId);
        renderer = EditionRenderComponent.getRenderer(target);
        target.children.add(this);
    }

    @Override
    public final int[] getDependencies() {
        return dependencies;
    }
}
