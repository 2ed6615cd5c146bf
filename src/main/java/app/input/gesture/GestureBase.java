/*
 * Wires every gesture to the three touch event lists as it is constructed, then leaves recognition
 * to subclasses through touchDown, touchDragged and touchUp. This wiring always runs before the
 * subclass's field initialisers and constructor body.
 */
package app.input.gesture;

import app.editor.layout.TouchEvent;
import input.InputEvents;

/**
 * A gesture recognised from the touch events of one or more pointers (tap, pan, zoom, rotation).
 * Each gesture listens to the 3D view's touches from its construction.
 */
public abstract class GestureBase extends GestureEvent {

    protected GestureBase() {
        InputEvents.touchDown.register(new GestureEventAdapter(this, 0));
        InputEvents.touchDragged.register(new GestureEventAdapter(this, 1));
        InputEvents.touchUp.register(new GestureEventAdapter(this, 2));
    }

    public abstract void touchDown(TouchEvent touchEvent);

    public abstract void touchDragged(TouchEvent touchEvent);

    public abstract void touchUp(TouchEvent touchEvent);
}
