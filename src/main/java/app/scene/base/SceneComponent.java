package app.scene.base;

import app.handles.ComponentHandle;

/**
 * The elements a screen holds; their component type is the scene handle's, which the 2D render
 * factory depends on.
 */
public interface SceneComponent {
    int typeId = ComponentHandle.TYPE_ID;
}
