/*
 * Creates one shared SceneHolder on the first request and hands that same instance to every later
 * caller.
 */
package app.scene8;

/** Keeps the one SceneHolder of the 3D scene, made when it is first asked for. */
public final class CartId {

    private static SceneHolder sceneHolder;

    private CartId() {
    }

    public static SceneHolder getSceneHolder() {
        if (sceneHolder == null) {
            sceneHolder = new SceneHolder(null);
        }
        return sceneHolder;
    }
}
