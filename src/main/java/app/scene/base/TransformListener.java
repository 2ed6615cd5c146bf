package app.scene.base;

import furniture.model.ModelTransform;

/**
 * A scene pose listener (the pending listeners of SceneController2): told of a new pose (a
 * capture's camera, with its photo as anchor), and handed a pose to fill in when one is captured.
 */
public interface TransformListener {
    void onTransformChanged(ModelTransform transform);

    void onTransformRemoved(ModelTransform transform);
}
