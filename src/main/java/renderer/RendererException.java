package renderer;

import app.scene4.FurnitureException;

/**
 * Every renderer error is reported with SceneRenderer as its source class.
 */
public abstract class RendererException extends FurnitureException {
    public RendererException(String cause, Throwable error) {
        super(SceneRenderer.class, cause, error);
    }
}
