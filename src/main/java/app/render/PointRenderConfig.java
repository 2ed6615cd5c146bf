package app.render;

import app.editor.components.CatalogPresenterHolder;

import app.visualization.objects.BoxGroup;

import geometry.Point2D;

/**
 * Holds a point's config and radius under the PointRender type id.
 */
public final class PointRenderConfig extends CatalogPresenterHolder {
    public final Point2D offset;
    public final float radius;
    public final BoxGroup config;

    public PointRenderConfig(BoxGroup config, float radius) {
        super(PointRender.getTypeId2());
        this.config = config;
        this.radius = radius;
        // The offset always starts at the origin.
        this.offset = new Point2D(0.0f, 0.0f);
    }
}
