package scene;

public class SceneObject {
}
