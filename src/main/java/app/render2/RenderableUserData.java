package app.render2;

import app.scene5.SceneModel;
import pipeline.RenderRequest;

/**
 * Attached to each model instance drawn by the scene renderer: the request it is drawn for and
 * the scene whose lights and environment shade it.
 */
public final class RenderableUserData {
    public final RenderRequest meta;
    public final SceneModel scene;

    public RenderableUserData(final RenderRequest meta, final SceneModel scene) {
        this.meta = meta;
        this.scene = scene;
    }
}
