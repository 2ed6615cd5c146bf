/*
 * On each valid mode event, it sets the AR camera controller's cameraUpdated flag.
 */
package bus;

import app.events.ModeEvent;
import app.events.SelectionObserver;
import ar.bravotix.ArCameraController;

/**
 * Listens to the scene's event bus for the AR camera controller: in AR the scene is displayed
 * only after a camera update, so a mode change asks for one more display.
 */
public final class ArCameraListener implements SelectionObserver {

    public final ArCameraController scene;

    public ArCameraListener(final ArCameraController scene) {
        this.scene = scene;
    }

    @Override
    public void onUpdate(final Object event) {
        // Only a ModeEvent whose valid field is true counts; every other event is ignored.
        if (event instanceof ModeEvent && ((ModeEvent) event).valid) {
            // The flag is only ever set here, never cleared.
            scene.cameraUpdated = true;
        }
    }
}
