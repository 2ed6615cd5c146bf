/*
 * Routes one SelectionObserver update to one of three static handlers chosen by kind, passing the
 * stored target and argument along with the event. Both are held as Object and cast only when an
 * update arrives, so a wrong pairing fails then with a ClassCastException rather than at
 * construction.
 */
package plane.handler;

import app.events.SelectionObserver;
import app.input.gesture.GestureEvent;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.events.ModeEvent;
import game.scene.PoiFocusController;
import interaction.ObjectInteractionController;
import java.util.Map;
import gesture.GestureComponent;

public final class DispatchCallback implements SelectionObserver {
    /**
     * Kind 0 expects an ArSessionController and SceneObjects, kind 1 an
     * ObjectInteractionController and PoiFocusController, and any other value a GestureComponent
     * and a Map.Entry.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchCallback(Object controller, Object sceneObjects, int kind) {
        this.kind = kind;
        this.target = controller;
        this.argument = sceneObjects;
    }

    @Override
    public final void onUpdate(Object object) {
        switch (kind) {
            case 0: {
                final ArSessionController arSessionController = (ArSessionController) target;
                final SceneObjects sceneObjects = (SceneObjects)argument;
                final AccessorizedObj task = (AccessorizedObj)object;
                // ArSessionController registers kind 0 for scene-object removals.
                ArSessionController.onPlaneFrame(arSessionController, sceneObjects, task);
                break;
            }
            case 1: {
                final ObjectInteractionController app = (ObjectInteractionController)target;
                final PoiFocusController view = (PoiFocusController)argument;
                final ModeEvent gestureOnSelected = (ModeEvent)object;
                ObjectInteractionController.onModeEvent(app, view, gestureOnSelected);
                break;
            }
            default: {
                final GestureComponent gestureComponent = (GestureComponent)target;
                final Map.Entry entry = (Map.Entry)argument;
                final GestureEvent gestureEvent = (GestureEvent)object;
                GestureComponent.handle(gestureComponent, entry, gestureEvent);
                break;
            }
        }
    }

}
