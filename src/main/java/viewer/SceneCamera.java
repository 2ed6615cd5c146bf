package viewer;

import app.view.CameraSource;
import cameras.Renderable2;

/** The camera the scene is seen through, as a service of the 3D view. */
public interface SceneCamera extends Renderable2, CameraSource {
}
