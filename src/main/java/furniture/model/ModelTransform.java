package furniture.model;

import anchoring.Anchor;
import geometry.Vector3;

/**
 * Position, scale, pivot, angle and anchor of a model.
 * The vectors are directly mutable.
 */
final public class ModelTransform {
    public Vector3 position;
    public Vector3 scale;
    public Vector3 pivot;
    public float angle;
    public Anchor anchor;

    public ModelTransform() {
        position = new Vector3(0f, 0f, 0f);
        // Scale starts at zero on all axes, so a model with this default transform renders with no
        // size until scale is set.
        scale = new Vector3(0f, 0f, 0f);
        pivot = new Vector3(0f, 0f, 0f);
    }

    public ModelTransform(ModelTransform other) {
        // The vectors are copied so that mutating this transform leaves the source untouched; the
        // anchor is shared.
        position = new Vector3(other.position);
        scale = new Vector3(other.scale);
        pivot = new Vector3(other.pivot);
        angle = other.angle;
        anchor = other.anchor;
    }
}
