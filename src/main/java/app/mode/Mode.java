package app.mode;

/**
 * A mode of the 3D scene: one of the screens of SceneHolder's registry, known by its id there.
 */
public abstract class Mode {

    /** The index of the mode's factory in SceneHolder's registry. */
    public abstract int getId();

    /** The mode's id, as the commands compare it with the modes' MODE_ID. */
    public int getMode() {
        return getId();
    }

    /** The mode's id, as the AR session compares it with the screens' ids. */
    public int getCurrentId() {
        return getId();
    }
}
