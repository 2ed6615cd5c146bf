/*
 * Centres three text labels on the screen-projected midpoints of an animated component's first
 * three display segments. Unlike PriceLabelGroup, it builds its own ColoredSprite from the given
 * sprite's region, shares it among its labels and disposes it in remove. A single tweened scale
 * applies to all labels.
 */
package app.labels;

import collision2.Segment;

import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;

import app.render2.CameraAdapter;
import app.render2.ColoredSprite;

import app.scene7.AnimatedComponent;

import app.util.InnerArray;

import geometry.RectBounds;

import vector.Vector32;

import cameras.Renderable2;

/**
 * LabelGroup displaying three labels.
 */
public final class TripleLabelGroup
extends LabelGroup {
    public final TextLabel[] labels;
    public final ColoredSprite model;
    /**
     * Shared by all instances; its value matters only within one placeLabel call.
     */
    public static final Vector32 scratch = new Vector32(0.0f, 0.0f, 0.0f);

    public TripleLabelGroup(ColoredSprite coloredSprite) {
        this.model = new ColoredSprite(coloredSprite.region);
        this.labels = new TextLabel[3];
        // Each label gets this group as parent and the group's own sprite as model.
        int n = 0;
        while (n < this.labels.length) {
            this.labels[n] = new TextLabel(this, this.model);
            ++n;
        }
    }

    @Override
    public final void setLabels(String first, String second, String third, String suffix) {
        this.labels[0].setText(first + suffix);
        this.labels[1].setText(second + suffix);
        this.labels[2].setText(third + suffix);
    }

    @Override
    public final void layoutLabels(Renderable2 camera, AnimatedComponent animatedComponent) {
        InnerArray segments = animatedComponent.createDisplay(camera);
        if (segments.isEmpty()) return;
        Segment firstSegment = (Segment)segments.get(0);
        this.placeLabel(camera, firstSegment, 0);
        Segment secondSegment = (Segment)segments.get(1);
        this.placeLabel(camera, secondSegment, 1);
        Segment thirdSegment = (Segment)segments.get(2);
        this.placeLabel(camera, thirdSegment, 2);
    }

    public final void placeLabel(Renderable2 camera, Segment segment, int index) {
        if (segment == null) return;
        Vector32 start = segment.a;
        start.mul(this.getMatrix());
        Vector32 end = segment.b;
        end.mul(this.getMatrix());
        // middle = start + (end - start) / 2, e.g. start (0, 0, 0) and end (4, 2, 0) give (2, 1,
        // 0) before projection.
        Vector32 middle = scratch;
        middle.set(start);
        Vector32 halfEdge = new Vector32(end);
        halfEdge.sub(start);
        halfEdge.scl(0.5f);
        middle.add(halfEdge);
        Vector32 projected = ((CameraAdapter)camera).projectToScreen(middle);
        // Subtracting half the text width centres the label horizontally on the projected
        // midpoint, e.g. projected x 200 and width 30 place it at x 185.
        RectBounds bounds = this.labels[index].textBounds();
        ((RenderableComponent)this.labels[index].getComponent(EditionRenderComponent.typeId)).setPosition(projected.x - bounds.width * 0.5f, projected.y);
    }

    @Override
    public final void setTweenValues(float[] values) {
        float scale = values[0];
        this.labels[0].text.scale = scale;
        this.labels[1].text.scale = scale;
        this.labels[2].text.scale = scale;
    }

    @Override
    public final void getTweenValues(float[] values) {
        // All labels share one scale, so the first label's value stands for the group.
        values[0] = this.labels[0].text.scale;
    }

    @Override
    public final void remove() {
        super.remove();
        this.model.dispose();
    }
}
