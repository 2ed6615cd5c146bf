package app.scene.base;

import furniture.model.ModelTransform;

/** Told when the model's shared transform changes or goes away. */
public interface TransformListener {
    void onTransformChanged(ModelTransform transform);

    void onTransformRemoved(ModelTransform transform);
}
