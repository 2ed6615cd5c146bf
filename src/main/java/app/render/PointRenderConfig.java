/*
 * Describes a point render component by its BoxGroup config and radius, tagged with PointRender's
 * registered type id.
 */
package app.render;

import app.editor.components.RenderComponentId;

import app.visualization.objects.BoxGroup;

import geometry.Point2D;

public final class PointRenderConfig extends RenderComponentId {
    public final Point2D position;
    public final float radius;
    public final BoxGroup config;

    public PointRenderConfig(BoxGroup config, float radius) {
        // Calling getTypeId2 initializes PointRender first, so its registration has run before the
        // id is read.
        super(PointRender.getTypeId2());
        this.config = config;
        this.radius = radius;
        // The position always starts at the origin.
        this.position = new Point2D(0.0f, 0.0f);
    }
}
