package scene;

public interface SceneNode {
}
