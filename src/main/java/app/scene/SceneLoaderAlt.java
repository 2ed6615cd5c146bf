/*
 * Second persistent screen, registered under its own screen factory. Its constructor, dispose and
 * element list behave the same as SceneLoader's, but it has no static creation helper.
 */
package app.scene;

import app.collections.ObjectList;
import geometry.Point2D;
import app.handles.ComponentHandle;
import app.scene.base.SceneComponent;
import app.registry.ScreenRegistry;
import app.display.BaseScreen;
import app.screen.ScreenFactory;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

public final class SceneLoaderAlt extends BaseScreen {

    public static final int SCREEN_ID = ScreenRegistry.register(new ScreenFactory(6));

    public final ObjectList elements = new ObjectList(2);
    public final ComponentHandle handle;

    public SceneLoaderAlt(){
        this.handle = (ComponentHandle)ComponentRegistry.findFactoryById(ComponentHandle.TYPE_ID);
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
        // As in SceneLoader, the handle's instance is cleared only after the base dispose.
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
}
