/*
 * Wraps a new libGDX perspective camera; the field of view is written straight to it and takes
 * effect after the next updateCamera.
 */
package app.render2;

import com.badlogic.gdx.graphics.PerspectiveCamera;

import rendering.AutoApplyCallback;

public final class PerspectiveCameraAdapter extends CameraAdapter implements AutoApplyCallback {
    public PerspectiveCameraAdapter() {
        super(new PerspectiveCamera());
    }

    @Override
    public final void setFieldOfView(final float fieldOfView) {
        ((PerspectiveCamera) this.camera).fieldOfView = fieldOfView;
    }
}
