/*
 * Forwards an observed event to one gesture's touch handler, chosen once by the mode given at
 * construction, so one gesture can be hooked to separate down, drag and up event sources.
 */
package app.input.gesture;

import app.events.SelectionObserver;
import app.editor.layout.TouchEvent;

public final class GestureEventAdapter implements SelectionObserver {
    public final int kind;
    public final GestureBase target;

    public GestureEventAdapter(GestureBase target, int adapterMode) {
        this.kind = adapterMode;
        this.target = target;
    }

    @Override
    public final void onUpdate(Object event) {
        final int i = this.kind;
        final GestureBase observer = this.target;

        switch (i) {
            case 0:
                observer.touchDown((TouchEvent) event);
                break;
            case 1:
                observer.touchDragged((TouchEvent) event);
                break;
            // Any kind other than 0 or 1, negatives included, routes to touchUp.
            default:
                observer.touchUp((TouchEvent) event);
                break;
        }
    }
}
