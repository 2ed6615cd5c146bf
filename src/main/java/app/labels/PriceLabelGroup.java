/*
 * Places three text labels around an animated component on screen. layoutLabels projects the
 * centre of the component's bounds and hands the first three display segments to placeLabel, which
 * pushes each label 40 pixels outward along the line from that centre to its segment's midpoint. A
 * single tweened scale drives all labels, and remove disposes the sprite given to the constructor.
 */
package app.labels;

import collision2.Segment;

import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;

import app.render2.CameraAdapter;
import app.render2.ColoredSprite;

import app.scene7.AnimatedComponent;

import geometry.RectBounds;

import geometry.Point2D;

import vector.Vector32;

import colors.Color4;

import labelmodels.LabelModel;

import cameras.Renderable2;

/**
 * LabelGroup displaying three labels.
 */
public final class PriceLabelGroup
extends LabelGroup {
    public final TextLabel firstLabel;
    public final TextLabel secondLabel;
    public final TextLabel thirdLabel;
    public final LabelModel model;

    /**
     * All three labels share the given sprite as model, start at scale 1 and take the colour's
     * RGBA as font colour.
     */
    public PriceLabelGroup(ColoredSprite coloredSprite, Color4 by) {
        this.model = coloredSprite;
        this.firstLabel = new TextLabel(this, coloredSprite);
        this.firstLabel.text.scale = 1.0f;
        this.firstLabel.text.font.font.setColor(by.r, by.g, by.b, by.a);
        this.secondLabel = new TextLabel(this, coloredSprite);
        this.secondLabel.text.scale = 1.0f;
        this.secondLabel.text.font.font.setColor(by.r, by.g, by.b, by.a);
        this.thirdLabel = new TextLabel(this, coloredSprite);
        this.thirdLabel.text.scale = 1.0f;
        this.thirdLabel.text.font.font.setColor(by.r, by.g, by.b, by.a);
    }

    @Override
    public final void setLabels(String first, String second, String third, String suffix) {
        // Every text gets the suffix, e.g. first "12" with suffix " cm" shows "12 cm".
        String text = first + suffix;
        this.firstLabel.setText(text);
        text = second + suffix;
        this.secondLabel.setText(text);
        text = third + suffix;
        this.thirdLabel.setText(text);
    }

    @Override
    public final void layoutLabels(Renderable2 camera, AnimatedComponent component) {
        // This projected centre is the point every label is pushed away from.
        Vector32 center = component.getBounds().getCenter();
        Vector32 projected = ((CameraAdapter)camera).projectToScreen(center);
        Point2D screen = new Point2D(projected.x, projected.y);
        app.util.InnerArray segments = component.createDisplay(camera);
        if (segments.isEmpty()) return;
        Segment firstSegment = (Segment)segments.get(0);
        this.placeLabel(this.firstLabel, firstSegment, screen, camera);
        Segment secondSegment = (Segment)segments.get(1);
        this.placeLabel(this.secondLabel, secondSegment, screen, camera);
        Segment thirdSegment = (Segment)segments.get(2);
        this.placeLabel(this.thirdLabel, thirdSegment, screen, camera);
    }

    public final void placeLabel(TextLabel textLabel, Segment segment, Point2D screen, Renderable2 camera) {
        if (segment == null) return;
        Vector32 start = segment.a;
        start.mul(this.getMatrix());
        Vector32 end = segment.b;
        end.mul(this.getMatrix());
        Point2D offset = new Point2D(0.0f, 0.0f);
        Vector32 middle = new Vector32(0.0f, 0.0f, 0.0f);
        middle.set(start);
        middle.add(end);
        middle.scl(0.5f);
        middle.set(((CameraAdapter)camera).projectToScreen(middle));
        float x = middle.x;
        float y = middle.y;
        RectBounds bounds = textLabel.textBounds();
        bounds.x = x;
        bounds.y = y - bounds.height;
        offset.x = x;
        offset.y = y;
        // offset becomes the screen vector from the group centre to the segment midpoint; set to
        // length 40, it puts the label 40 pixels further out along that line.
        offset.sub(screen);
        float length = offset.length();
        // A midpoint projecting onto the centre gives length 0, and skipping the division avoids
        // NaN components.
        if (length != 0.0f) {
            offset.x /= length;
            offset.y /= length;
        }
        offset.setLength(40.0f);
        // Labels pushed to the left are shifted by their own width
        if (1.0f * offset.x + 0.0f * offset.y < 0.0f) {
            // The test is the dot product with (1, 0), i.e. offset.x < 0; e.g. centre (100, 100),
            // midpoint (60, 100) and width 30 give offset (-70, 0) and position (-10, 100), so the
            // label ends 40 pixels left of the midpoint.
            offset.x -= bounds.width;
        }
        ((RenderableComponent)textLabel.getComponent(EditionRenderComponent.typeId)).setPosition(x + offset.x, y + offset.y);
    }

    @Override
    public final void setTweenValues(float[] values) {
        // One scale drives all three labels, so getTweenValues reads only the first.
        float scale = values[0];
        this.firstLabel.text.scale = scale;
        this.secondLabel.text.scale = scale;
        this.thirdLabel.text.scale = scale;
    }

    @Override
    public final void getTweenValues(float[] values) {
        values[0] = this.firstLabel.text.scale;
    }

    @Override
    public final void remove() {
        // The constructor's sprite is disposed here, so it must not be shared with objects that
        // outlive this group.
        super.remove();
        ((ColoredSprite)this.model).dispose();
    }
}
