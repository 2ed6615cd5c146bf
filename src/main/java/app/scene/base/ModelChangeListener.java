package app.scene.base;

import furniture.model.ModelTransform;

/** Takes the model transform into the scene: merged into the stored one, or set in its place. */
public interface ModelChangeListener {
    void applyTransform(ModelTransform transform);

    void setTransform(ModelTransform transform);
}
