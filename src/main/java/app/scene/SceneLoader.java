/*
 * Persistent screen with a two-slot element list and no lifecycle or touch behaviour. It looks up
 * the ComponentHandle factory at construction, and on dispose it clears that factory's instance
 * after the base disposal.
 */
package app.scene;

import app.collections.ObjectList;
import geometry.Point2D;
import app.handles.ComponentHandle;
import app.scene.base.SceneComponent;
import app.scene2.SceneController2;
import app.registry.ScreenRegistry;
import app.display.BaseScreen;
import app.screen.ScreenFactory;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

public final class SceneLoader extends BaseScreen {

    public static final int SCREEN_ID = ScreenRegistry.register(new ScreenFactory(5));

    public final ObjectList elements = new ObjectList(2);
    public final ComponentHandle handle;

    public SceneLoader() {
        // The registry result must be a ComponentHandle, or the cast fails.
        this.handle = (ComponentHandle)ComponentRegistry.findFactoryById(ComponentHandle.TYPE_ID);
    }

    /**
     * The controller is ignored; every call returns a new SceneLoader.
     */
    public static BaseScreen createFor(SceneController2 controller) {
        return createInstance(controller);
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void dispose() {
        super.dispose();
        // Cleared only after the base screen's dispose has finished.
        handle.instance = null;
    }

    @Override
    public void onTouch(Point2D point) {

    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public SceneComponent getElements() {
        return elements;
    }

    @Override
    public int getScreenId() {
        return SCREEN_ID;
    }

    private static BaseScreen createInstance(SceneController2 controller) {
        return new SceneLoader();
    }
}
