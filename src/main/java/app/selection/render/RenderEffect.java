/*
 * A single-method contract: each effect receives the renderable and the render system that drives
 * it.
 */
package app.selection.render;

import cameras.Renderable2;

/**
 * One pass of the selection rendering, drawn for a camera with the selection's groups.
 */
public interface RenderEffect {
    void render(Renderable2 renderable, SelectionRenderSystem renderSystem);
}
