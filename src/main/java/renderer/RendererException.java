/*
 * Base for renderer errors, naming SceneRenderer as their source class.
 */
package renderer;

import errors.AssetException;

public abstract class RendererException extends AssetException {
    public RendererException(String cause, Throwable error) {
        super(SceneRenderer.class, cause, error);
    }
}
