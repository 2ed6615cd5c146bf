/*
 * Detects a tap or long press from one pointer: a press records its point and time, a second press
 * or a drag beyond clicPrecision cancels it, and either the release or half a second on the engine
 * UPDATE tick reports it through the static eventBus.
 */
package app.input.gesture;

import com.bumptech.glide.AppHelpers;

import app.events.EventDispatcher;
import lifecycle.EngineEvent;
import geometry.Point2D;
import app.editor.layout.TouchEvent;
import updates.Updatable;

public final class TapGesture extends GestureBase implements Updatable {
    public static final EventDispatcher eventBus = EventDispatcher.create();
    /** The same dispatcher, as the gesture listeners are keyed by it. */
    public static final EventDispatcher EVENT_TYPE = eventBus;
    /**
     * Press point of the pending tap; null means nothing is pending.
     */
    public Point2D center;
    public long pressTime;
    public final GestureState state = new GestureState();

    public TapGesture() {
        EngineEvent.UPDATE.register(this);
    }

    @Override
    public final void update() {
        // a press held for half a second ends the gesture without waiting for release
        if (this.center == null || (System.currentTimeMillis() - this.pressTime) / 1000.0f < 0.5f) {
            return;
        }
        endGesture();
    }

    @Override
    public final void touchDown(TouchEvent touchEvent) {
        if (this.center == null) {
            this.center = new Point2D(touchEvent.position);
            this.pressTime = System.currentTimeMillis();
            return;
        }
        // A second press while a tap is pending cancels it and starts none.
        this.center = null;
        this.pressTime = 0L;
    }

    @Override
    public final void touchDragged(TouchEvent touchEvent) {
        float precision = AppHelpers.gameApp.d.getSettings().clicPrecision;
        Point2D point2D = this.center;
        if (point2D == null || touchEvent.position.dst(point2D) <= precision) {
            return;
        }
        this.center = null;
        this.pressTime = 0L;
    }

    @Override
    public final void touchUp(TouchEvent touchEvent) {
        if (this.center != null) {
            endGesture();
        }
    }

    public final void endGesture() {
        GestureState state = this.state;
        GestureState.getPosition(state).setFrom(this.center);
        // Held 0.5 s or more counts as long; one GestureState object is refilled for every
        // dispatch.
        GestureState.setActive(state, (System.currentTimeMillis() - this.pressTime) / 1000.0f >= 0.5f);
        this.center = null;
        eventBus.dispatch(state);
    }
}
