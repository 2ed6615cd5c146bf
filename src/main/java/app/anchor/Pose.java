/*
 * Holds one object's position, rotation, scale and a separate transform matrix, starting at zero
 * position, unit scale and identity matrix; reset() writes those starting values back into the
 * same instances.
 */
package app.anchor;

import geometry.Vector3f;

import quaternion.Quaternion2;

import math.Matrix42;

public final class Pose {

    public final Vector3f position = new Vector3f(0.0F, 0.0F, 0.0F);
    public final Quaternion2 rotation = new Quaternion2();
    public final Vector3f scale = new Vector3f(1.0F, 1.0F, 1.0F);
    public final Matrix42 transform = new Matrix42();

    public final void reset() {
        this.position.setZero();
        this.rotation.set(0.0F, 0.0F, 0.0F, 1.0F);
        this.scale.set(1.0F, 1.0F, 1.0F);
        this.transform.setIdentity();
    }
}
