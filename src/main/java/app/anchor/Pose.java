package app.anchor;

import geometry.Vector3f;

import graphics.Quaternion;

import matrices.Matrix4;

public final class Pose {

    public final Vector3f position = new Vector3f(0.0F, 0.0F, 0.0F);
    public final Quaternion rotation = new Quaternion();
    public final Vector3f scale = new Vector3f(1.0F, 1.0F, 1.0F);
    public final Matrix4 transform = new Matrix4();

    /**
     * Returns to the identity pose: origin, no rotation and unit scale.
     */
    public final void reset() {
        this.position.setZero();
        this.rotation.set(0.0F, 0.0F, 0.0F, 1.0F);
        this.scale.set(1.0F, 1.0F, 1.0F);
        this.transform.setIdentity();
    }
}
