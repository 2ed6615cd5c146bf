package app.scene.modules;

/** Holds the scene's engine router. */
public final class SceneSlot {

    public static final EngineRouter router = new EngineRouter();

    private SceneSlot() {
    }
}
