/*
 * Draws a point marker as two concentric circles and a tinted sprite overlay. render draws a
 * circle of the full radius in the model's front color, then one inset by the outline width in its
 * back color at the same center; with radius set from the atlas width plus that width, an atlas
 * width of 20 and outline 2 give circles of radius 12 and 10. renderOverlay draws the sprite in
 * the front color at its lower-left position and restores opaque white.
 */
package app.render;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import app.render2.ShapeSpriteRenderer;

import app.visualization.objects.BoxGroup;

import colors.Color4;

import view.Renderer;

import geometry.Point2D;

import sprites.Separation;

import textures.Atlas;

public final class CirclePointRender extends PointRender {
    protected CirclePointRender() {
        super(null, null, 0.0f);
    }

    public CirclePointRender(Atlas atlas, BoxGroup model, float alpha) {
        super(atlas, model, alpha);
    }

    @Override
    public final void render(Renderer renderer) {
        BoxGroup model = this.model;
        Color4 front = model.front;
        float r = front.r;
        float g = front.g;
        float b = front.b;
        float alpha = this.alpha;
        // The renderer must be a ShapeSpriteRenderer; any other Renderer makes this cast throw
        // ClassCastException.
        ShapeSpriteRenderer shapeSpriteRenderer = (ShapeSpriteRenderer) renderer;
        shapeSpriteRenderer.setColor(r, g, b, alpha);
        // Circles are centered on the inherited bounds point, whereas the overlay uses position,
        // which setPosition moves to the sprite's lower-left corner.
        Point2D center = this.bounds;
        float x = center.x;
        float y = center.y;
        ShapeRenderer shapeRenderer = shapeSpriteRenderer.shapeRenderer;
        shapeRenderer.circle(x, y, this.radius);
        Color4 backLayer = model.back;
        shapeSpriteRenderer.setColor(backLayer.r, backLayer.g, backLayer.b, this.alpha);
        // Drawn second with the same center, so this back-colored circle lies over the inner part
        // of the front-colored one.
        shapeRenderer.circle(center.x, center.y, this.radius - this.scale);
    }

    @Override
    public final void renderOverlay(Renderer renderer) {
        Color4 front = this.model.front;
        float r = front.r;
        float g = front.g;
        float b = front.b;
        float alpha = this.alpha;
        ShapeSpriteRenderer shapeSpriteRenderer = (ShapeSpriteRenderer) renderer;
        shapeSpriteRenderer.setColor(r, g, b, alpha);
        Separation sprite = this.sprite;
        Point2D position = this.position;
        shapeSpriteRenderer.drawTextureRegion(sprite, position.x, position.y, sprite.width, sprite.height);
        // Resetting to opaque white after the sprite keeps this point's tint from carrying into
        // whatever the shared renderer draws next.
        shapeSpriteRenderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
