package app.scenes;

public class SceneBase {
}
