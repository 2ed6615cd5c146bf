package app.input.gesture;

import app.editor.layout.TouchEvent;

/**
 * A gesture recognised from the touch events of one or more pointers (tap, pan, zoom, rotation).
 */
public abstract class GestureBase extends GestureEvent {

    public abstract void touchDown(TouchEvent touchEvent);

    public abstract void touchDragged(TouchEvent touchEvent);

    public abstract void touchUp(TouchEvent touchEvent);
}
