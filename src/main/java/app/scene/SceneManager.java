package app.scene;

/** Keeps the one SceneHolder that the editor session and the model source share. */
public final class SceneManager {
    public static final SceneHolder instance = new SceneHolder();

    private SceneManager() {
    }
}
