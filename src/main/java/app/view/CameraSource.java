package app.view;

/** What the scene is seen from: the scene camera (viewer.SceneCamera), as the scene objects hold it. */
public interface CameraSource {
}
