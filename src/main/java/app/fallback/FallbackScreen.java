/*
 * A Mode that reports the registry's AR mode id as its id and holds the scene controller given at
 * construction. It also carries public fields that other code reads and sets: the camera
 * background, a paused flag and a listener kept for later.
 */
package app.fallback;

import app.ar.api.ArListener;
import app.mode.Mode;
import app.scene.base.BaseScene;
import app.registry.ScreenRegistry;
import app.scene2.SceneController2;

/** The mode for augmented reality: the scene drawn over the camera image (the factory's default kind). */
public final class FallbackScreen extends Mode {

    public static final int LAYOUT_ID = ScreenRegistry.AR_MODE_ID;

    public final SceneController2 controller;
    /** The camera background, swapped by the tracker; paused while the tracker is inactive. */
    public BaseScene background;
    /**
     * Starts false; nothing in this class sets or reads it.
     */
    public boolean paused;
    /** An item queued while paused, handed to the camera controller on resume. */
    public ArListener pendingSeparation;

    public FallbackScreen(SceneController2 controller) {
        this.controller = controller;
    }

    @Override
    public int getId() {
        return LAYOUT_ID;
    }
}
