package app.scene2;

public class SceneController2 {
}
