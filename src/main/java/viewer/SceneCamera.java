package viewer;

import app.view.CameraSource;
import scope.RegistryScope;

/**
 * The camera the scene is seen through, as a service of the 3D view; the renderers are dispatched
 * with it as their scope.
 */
public interface SceneCamera extends RegistryScope, CameraSource {
}
