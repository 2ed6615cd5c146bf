/*
 * create casts the id it is given to PointRenderConfig, so any other id fails with
 * ClassCastException. It builds a CirclePointRender from the shared atlas and the config's
 * settings and radius, then places it.
 */
package app.render;

import app.editor.components.CartId;
import app.editor.components.RenderComponentId;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import textures.Atlas;

/**
 * Builds the ring that draws a point of interest from its {@link PointRenderConfig}: its colours,
 * its alpha and its screen position.
 */
public final class PointRenderCreator implements CartId {
    public final Atlas atlas;

    public PointRenderCreator(Atlas atlas) {
        this.atlas = atlas;
    }

    @Override
    public Component create(ComponentContainer2 container, RenderComponentId id) {
        PointRenderConfig config = (PointRenderConfig) id;
        PointRender render = new CirclePointRender(this.atlas, config.config, config.radius);
        // Only x and y of the position are applied.
        render.setPosition(config.position.x, config.position.y);
        return render;
    }
}
