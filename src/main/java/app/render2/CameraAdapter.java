/*
 * Adapts a libGDX Camera to the SceneCamera interface, converting between libGDX vectors and
 * Vector32. Getters build new Vector32 values from the camera's fields, so changing a result does
 * not move the camera. Setters write the camera's fields directly, and those changes reach the
 * view and projection matrices only after updateCamera calls camera.update().
 */
package app.render2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

import viewer.SceneCamera;
import vector.Vector32;

public abstract class CameraAdapter implements SceneCamera {
    public final Camera camera;

    public CameraAdapter(final Camera camera) {
        this.camera = camera;
    }

    @Override
    public final Vector32 getDirection() {
        return new Vector32(this.camera.direction.x, this.camera.direction.y, this.camera.direction.z);
    }

    @Override
    public final Vector32 getPosition() {
        return new Vector32(this.camera.position.x, this.camera.position.y, this.camera.position.z);
    }

    @Override
    public final Vector32 getUp() {
        return new Vector32(this.camera.up.x, this.camera.up.y, this.camera.up.z);
    }

    @Override
    public final Vector32 projectToScreen(final Vector32 position) {
        // The input vector is copied, so it is left unchanged; projection uses the matrices from
        // the last update.
        final Vector3 vector3 = new Vector3(position.x, position.y, position.z);
        this.camera.project(vector3);
        return new Vector32(vector3.x, vector3.y, vector3.z);
    }

    @Override
    /** Same as projectToScreen. */
    public final Vector32 project(final Vector32 position) {
        return projectToScreen(position);
    }

    public final void setPosition(final Vector32 position) {
        this.camera.position.set(position.x, position.y, position.z);
    }

    @Override
    public final void setUpComponents(final float x, final float y, final float z) {
        // The up vector is normalised, so (0,2,0) is stored as (0,1,0).
        this.camera.up.set(x, y, z);
        this.camera.up.nor();
    }

    @Override
    public final void setUpVector(final Vector32 up) {
        this.camera.up.set(up.x, up.y, up.z);
        this.camera.up.nor();
    }

    @Override
    public final void translateXY(final float x, final float y) {
        // Shifts the position along world x and y, whatever way the camera faces.
        this.camera.translate(x, y, 0.0f);
    }

    @Override
    public final void updateCamera() {
        this.camera.update();
    }
}
