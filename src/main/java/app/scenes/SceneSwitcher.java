/*
 * A static access point that forwards to CartId, so callers here get the same lazily created
 * SceneHolder.
 */
package app.scenes;

import app.scene8.CartId;
import app.scene8.SceneHolder;

/** Switches the 3D scene between its modes through the one SceneHolder. */
public final class SceneSwitcher {
    private SceneSwitcher() {
    }

    public static SceneHolder instance() {
        return CartId.getSceneHolder();
    }
}
