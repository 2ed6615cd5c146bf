/*
 * Builds a screen or mode object from a SceneController2 argument, picked by an integer kind fixed
 * at construction. Kinds 0 to 2 give the primary, secondary and tertiary stage screens, 3 and 4
 * the editor and viewer modes, 5 to 7 scene and model loaders, and any other value a
 * FallbackScreen. Each stage screen registers a factory with its own kind.
 */
package app.screen;

import app.fallback.FallbackScreen;
import app.scene.ModelLoader;
import app.scene.SceneLoader;
import app.scene.SceneLoaderAlt;
import app.mode.ModeEditor;
import app.mode.ModeViewer;
import app.scene2.SceneController2;
import app.events.Transformer;

public final class ScreenFactory implements Transformer {
    public final int kind;

    /**
     * Example: SecondaryStageScreen registers new ScreenFactory(1), so transform gives it a new
     * SecondaryStageScreen.
     */
    public ScreenFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object transform(Object obj) {
        switch (this.kind) {
            // Every branch casts its argument, so a non-null argument of another type throws
            // ClassCastException even where the controller is ignored.
            case 0:
                {
                    // The cast still checks the argument type
                    SceneController2 sceneController = (SceneController2) obj;
                    return new PrimaryStageScreen();
                }
            case 1:
                {
                    SceneController2 sceneController = (SceneController2) obj;
                    return new SecondaryStageScreen();
                }
            case 2:
                {
                    SceneController2 sceneController = (SceneController2) obj;
                    return new TertiaryStageScreen();
                }
            case 3:
                return new ModeEditor((SceneController2) obj);
            case 4:
                return new ModeViewer((SceneController2) obj);
            case 5:
                // Kind 5 goes through a static factory method rather than a constructor.
                return SceneLoader.createFor((SceneController2) obj);
            case 6:
                {
                    SceneController2 sceneController = (SceneController2) obj;
                    return new SceneLoaderAlt();
                }
            case 7:
                return new ModelLoader((SceneController2) obj);
            // Unknown kinds, including negative ones, fall through to FallbackScreen instead of
            // failing.
            default:
                return new FallbackScreen((SceneController2) obj);
        }
    }
}
