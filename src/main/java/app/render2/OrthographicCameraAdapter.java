/*
 * Wraps a libGDX orthographic camera, either new or given, and reads its zoom by casting the
 * shared camera field.
 */
package app.render2;

import com.badlogic.gdx.graphics.OrthographicCamera;

public final class OrthographicCameraAdapter extends CameraAdapter {
    public OrthographicCameraAdapter() {
        super(new OrthographicCamera());
    }

    public final float getZoom() {
        return ((OrthographicCamera) this.camera).zoom;
    }

    public OrthographicCameraAdapter(final OrthographicCamera camera) {
        super(camera);
    }
}
