/*
 * Scene binding whose component type id is registered once at class load and whose constructor
 * resets the shared orthographic camera to the current screen, which every other scene using that
 * camera also sees.
 */
package app.scene.base;

import app.visualization.objects.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import renderer.SceneRenderBinding;
import scope.RegistryScope;
import viewmodel.SceneModel;

public final class MainScene extends SceneRenderBinding {

    public static final int TYPE_ID = ComponentRegistry.registerBuilder(new ComponentFactory2(5));

    public SceneModel model;
    public CatalogPresenterHolder controller;

    public MainScene() {
        super();
        BaseScene.setupCamera();
    }

    @Override
    public final int getComponentId() {
        return TYPE_ID;
    }

    @Override
    public Component createComponent(ComponentContainer2 container, ComponentId id) {
        return null;
    }

    @Override
    public final void onStart(RegistryScope scene) {
    }

    @Override
    public final void onStop(RegistryScope scene) {
        // controller must be assigned before onStop, since it is released here against this
        // binding's environment.
        controller.release(this.environment);
    }
}
