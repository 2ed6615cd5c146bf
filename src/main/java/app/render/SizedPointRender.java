/*
 * Draws a point as a single sprite stretched to a given width and height, in untinted white with
 * the point's alpha; render draws nothing. Its radius, and therefore its hit area, comes from the
 * given width instead of the atlas width.
 */
package app.render;

import app.render2.ShapeSpriteRenderer;

import app.visualization.objects.BoxGroup;

import view.Renderer;

import geometry.Point2D;

import textures.Atlas;
import sprites.Separation;

public final class SizedPointRender extends PointRender {
    public final float height;
    public final float width;

    public SizedPointRender(Atlas atlas, BoxGroup pointModel, float alpha, float width, float height) {
        super(atlas, pointModel, alpha);
        this.width = width;
        this.height = height;
        // Replaces the radius the base constructor took from the atlas width; a width of 30 and
        // outline 2 give 17, which findAt scales to a hit limit of 25.5.
        this.radius = (width / 2.0f) + this.scale;
    }

    @Override
    public final void render(Renderer renderer) {
    }

    @Override
    public final void renderOverlay(Renderer renderer) {
        float alpha = this.alpha;
        ShapeSpriteRenderer shapeSpriteRenderer = (ShapeSpriteRenderer) renderer;
        shapeSpriteRenderer.setColor(1.0f, 1.0f, 1.0f, alpha);
        Separation sprite = this.sprite;
        Point2D position = this.position;
        shapeSpriteRenderer.drawTextureRegion(sprite, position.x, position.y, this.width, this.height);
    }

    @Override
    public final void setPosition(float x, float y) {
        // The base call first places position from the sprite's own size; the lines below must
        // then overwrite it with the stretched width and height, e.g. width 30 and height 20 at
        // (100, 50) give (85, 40).
        super.setPosition(x, y);
        float left = x - (this.width / 2.0f);
        float bottom = y - (this.height / 2.0f);
        Point2D position = this.position;
        position.x = left;
        position.y = bottom;
    }
}
