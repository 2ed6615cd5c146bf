package app.scene.base;

import furniture.model.ModelTransform;

/** A camera whose pose is copied from and to a model transform. */
public interface CameraProvider {
    void applyTransform(ModelTransform transform);

    void readTransform(ModelTransform transform);
}
