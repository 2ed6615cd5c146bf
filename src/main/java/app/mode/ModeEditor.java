package app.mode;

import app.registry.ScreenRegistry;
import app.scene2.SceneController2;
import app.screen.ScreenFactory;

/** The mode for editing the furniture (objects can be dragged). */
public final class ModeEditor extends Mode {

    public static final int MODE_ID = ScreenRegistry.register(new ScreenFactory(3));

    /** The mode made last. */
    public static ModeEditor INSTANCE;

    public final SceneController2 controller;

    public ModeEditor(SceneController2 controller) {
        this.controller = controller;
        INSTANCE = this;
    }

    @Override
    public int getId() {
        return MODE_ID;
    }
}
