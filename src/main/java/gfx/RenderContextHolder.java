/*
 * Subclasses receive one libGDX render context at construction and expose it twice; both final
 * fields point to the same object and never change.
 */
package gfx;

import com.badlogic.gdx.graphics.g3d.utils.RenderContext;

/** Base of the renderers: holds the libGDX render context that they draw with. */
public abstract class RenderContextHolder {
    public final RenderContext context;
    /** The same context, under the name the 2D renderer's users read it by. */
    public final RenderContext renderContext;

    public RenderContextHolder(final RenderContext context) {
        this.context = context;
        this.renderContext = context;
    }
}
