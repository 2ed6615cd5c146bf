/*
 * Implementers supply bind and readPixels, and release the surface through libGDX's dispose.
 */
package rendering;

import com.badlogic.gdx.utils.Disposable;

import texture.ImageData;

/** Where the scene is drawn: the screen or an off-screen buffer, whose pixels can be read back. */
public interface RenderSurface extends Disposable {
    void bind();

    ImageData readPixels();
}
