package app.scene.base;

public class SceneComponent {
}
