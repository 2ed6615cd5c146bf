/*
 * An eagerly created singleton that stores no mode of its own: each call reads the scene holder's
 * current field, so the answer is that field's value at the moment of the call.
 */
package app.modes;

import app.scene8.CartId;

/** Tells which mode the 3D scene is in. */
public final class ModeManager {

    private static final ModeManager instance = new ModeManager();

    private ModeManager() {
    }

    public static ModeManager getInstance() {
        return instance;
    }

    /** The mode applied last, or null before the first. */
    public Object getCurrentMode() {
        return CartId.getSceneHolder().current;
    }
}
