/*
 * Serves as the base for point markers, registered under the type id "ConfigPointRender" when the
 * class initializes. It keeps the marker's model, alpha, outline width and radius, derives the
 * radius from the atlas width plus the outline width, tests hits within one and a half radii of
 * the center, and keeps a lower-left drawing position that setPosition updates. Subclasses supply
 * the actual drawing.
 */
package app.render;

import app.editor.components.HitResult2;
import app.editor.components.RenderableComponent;

import app.visualization.objects.BoxGroup;

import geometry.Point2D;

import textures.Atlas;
import sprites.Separation;

public abstract class PointRender extends RenderableComponent {
    /**
     * Registration runs once during class initialization; PointRenderConfig reads the resulting id
     * through getTypeId2.
     */
    public static final long typeId = RenderableComponent.register("ConfigPointRender", new PointRenderCreator(null));
    public float alpha;
    public float radius;
    public final float scale;
    public final BoxGroup model;
    public final Point2D position;
    public final Separation sprite;

    public PointRender(Atlas atlas, BoxGroup pointData, float alpha) {
        this.position = new Point2D(0.0f, 0.0f);
        this.sprite = new Separation(atlas);
        this.alpha = alpha;
        this.model = pointData;
        // The outline width is copied from the global app dimensions when the point is built, so
        // later changes to it do not reach an existing point.
        float scale = com.bumptech.glide.AppHelpers.gameApp.dimens.outlineWidth().value;
        this.scale = scale;
        // Radius is half the atlas width plus the outline width, e.g. width 24 and outline 2 give
        // 14; SizedPointRender replaces it afterwards.
        this.radius = (atlas.getWidth() / 2.0f) + scale;
    }

    @Override
    public final Point2D getBounds() {
        float radius = this.radius;
        // A new Point2D of (radius, radius) on each call, giving the extent, not the center held
        // in the bounds field.
        return new Point2D(radius, radius);
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final HitResult2 findAt(float x, float y) {
        // The negated comparison also rejects NaN, and any alpha at or below 0.001 counts as
        // invisible and is never hit.
        if (!(this.alpha > 0.001f)) {
            return HitResult2.NONE;
        }
        Point2D center = this.bounds;
        float dx = center.x - x;
        float dy = center.y - y;
        // The hit area is 1.5 times the radius, compared squared to avoid a square root: with
        // radius 10 the limit is 15, so an offset of (12, 9) gives 144 + 81 = 225 and still hits.
        float hitRadius = this.radius * 1.5f;
        return (dy * dy) + (dx * dx) <= hitRadius * hitRadius ? new HitResult2(x, y) : HitResult2.NONE;
    }

    @Override
    public final boolean isEnabled() {
        // This needs only alpha above 0, while findAt needs above 0.001, so an alpha of 0.0005 is
        // enabled but cannot be hit.
        return this.enabled && this.alpha > 0.0f;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        Separation sprite = this.sprite;
        // Centers the sprite on the given point: a 20 by 10 sprite at (100, 50) gets its
        // lower-left corner at (90, 45).
        float left = x - (sprite.width / 2.0f);
        float bottom = y - (sprite.height / 2.0f);
        Point2D position = this.position;
        position.x = left;
        position.y = bottom;
    }

    public static long getTypeId2() {
        return typeId;
    }
}
