/*
 * Mutable transform holder: the no-argument constructor starts every vector at zero, angle at 0
 * and anchor at null.
 */
package furniture.model;

import texture.PixmapTextureData;
import vector.Vector32;

/**
 * Position, scale, pivot, angle and anchor of a model.
 * The vectors are directly mutable.
 */
final public class ModelTransform {
    public Vector32 position;
    public Vector32 scale;
    public Vector32 pivot;
    public float angle;
    public PixmapTextureData anchor;

    public ModelTransform() {
        position = new Vector32(0f, 0f, 0f);
        // Scale starts at (0,0,0), not (1,1,1).
        scale = new Vector32(0f, 0f, 0f);
        pivot = new Vector32(0f, 0f, 0f);
    }

    public ModelTransform(ModelTransform other) {
        position = new Vector32(other.position);
        scale = new Vector32(other.scale);
        pivot = new Vector32(other.pivot);
        angle = other.angle;
        // New vectors are built from the other's, but anchor is the same texture data object in
        // both.
        anchor = other.anchor;
    }
}
