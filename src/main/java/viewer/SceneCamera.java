package viewer;

public class SceneCamera {
}
