package app.intersection;

public class SceneTools {
}
