/*
 * Recognizes a multi-finger pan by tracking each touch pointer by id and following the shift of
 * their centroid. Presses and releases only rebuild the centroid and reset the gesture through
 * refresh; drags update one pointer and, once every tracked pointer has moved, compare the
 * centroid shift to a threshold based on clicPrecision. Listeners on the static eventBus receive
 * this gesture itself and read its phase, active flag and center at the moment of each dispatch.
 */
package app.input.gesture;

import com.bumptech.glide.AppHelpers;

import app.events.EventDispatcher;
import game.core.PlatformInfo;
import geometry.Point2D;
import app.editor.layout.MouseButton;
import app.editor.layout.TouchEvent;

import java.util.HashMap;
import java.util.Iterator;

public final class MultiTouchPanGesture extends GestureBase implements GestureListener {
    public static final EventDispatcher eventBus = EventDispatcher.create();
    /** The event bus under the trackball listeners' name. */
    public static final EventDispatcher observers = eventBus;
    public MouseButton lastEvent;
    public boolean active;
    public final PointerState centroidState = new PointerState();
    /**
     * Not a point but the centroid's shift since the previous updateCenter; zero when no pointer
     * is down.
     */
    public final Point2D center = new Point2D(0.0f, 0.0f);
    public final HashMap pointers = new HashMap();

    // Stores the new centroid in centroidState and its shift since the last update in center.
    public final void updateCenter() {
        // Returning early with no pointers avoids scaling by 1/0, which would fill the centroid
        // with infinities or NaN.
        if (this.pointers.isEmpty()) {
            this.center.set(0.0f, 0.0f);
            this.centroidState.position.set(0.0f, 0.0f);
            return;
        }
        this.center.setFrom(this.centroidState.position);
        Point2D point2D = this.centroidState.position;
        point2D.set(0.0f, 0.0f);
        Iterator it = this.pointers.values().iterator();
        while (it.hasNext()) {
            point2D.add(((PointerState) it.next()).position);
        }
        point2D.scale(1.0f / this.pointers.size());
        // Old centroid (10, 10) and pointers at (14, 10) and (16, 12) give a new centroid (15, 11)
        // and center (5, 1).
        this.center.scale(-1.0f);
        this.center.add(point2D);
    }

    @Override
    public final void touchDown(TouchEvent touchEvent) {
        this.pointers.put(Integer.valueOf(touchEvent.pointer), new PointerState(touchEvent.position));
        this.lastEvent = touchEvent.button;
        refresh();
    }

    @Override
    public final void touchDragged(TouchEvent touchEvent) {
        PointerState pointerState = (PointerState) this.pointers.get(Integer.valueOf(touchEvent.pointer));
        PlatformInfo platformInfo = AppHelpers.gameApp.d;
        if (pointerState != null) {
            float previousX = pointerState.position.x;
            Point2D point2D = touchEvent.position;
            float dX = previousX - point2D.x;
            float dY = pointerState.position.y - touchEvent.position.y;
            // A move of squared length 2 or less, such as one pixel on each axis, is dropped: the
            // pointer neither moves nor counts as moved.
            if (((dY * dY) + (dX * dX)) > 2.0f) {
                float nonNegativeX = Math.max(0.0f, point2D.x);
                float nonNegativeY = Math.max(0.0f, touchEvent.position.y);
                float clampedX = Math.min(nonNegativeX, platformInfo.getScreenWidth());
                float clampedY = Math.min(nonNegativeY, platformInfo.getScreenHeight());
                pointerState.position.x = clampedX;
                pointerState.position.y = clampedY;
                pointerState.moved = true;
                // The pan is judged only once every tracked pointer has moved since the last
                // judgment, so two fingers give one judgment per pair of drags.
                boolean allMoved = true;
                Iterator it = this.pointers.values().iterator();
                while (it.hasNext()) {
                    allMoved &= ((PointerState) it.next()).moved;
                }
                if (allMoved) {
                    updateCenter();
                    float length = this.center.len();
                    // With a clicPrecision of 10 the centroid must shift more than 2 units to
                    // count as panning.
                    float threshold = AppHelpers.gameApp.d.getSettings().clicPrecision * 0.2f;
                    if (length > threshold) {
                        // A pan's first step dispatches BEGIN and then MOVEMENT within the same
                        // call.
                        if (!this.active) {
                            this.active = true;
                            this.phase = GesturePhase.BEGIN;
                            eventBus.dispatch(this);
                        }
                        this.phase = GesturePhase.MOVEMENT;
                        eventBus.dispatch(this);
                    } else if (this.active) {
                        this.active = false;
                        this.phase = GesturePhase.END;
                        eventBus.dispatch(this);
                    }
                    Iterator it2 = this.pointers.values().iterator();
                    while (it2.hasNext()) {
                        ((PointerState) it2.next()).moved = false;
                    }
                }
            }
        }
    }

    @Override
    public final void touchUp(TouchEvent touchEvent) {
        this.pointers.remove(Integer.valueOf(touchEvent.pointer));
        if (this.lastEvent == touchEvent.button) {
            this.lastEvent = null;
        }
        refresh();
    }

    public final int getPointerCount() {
        return this.pointers.size();
    }

    /**
     * Dispatches END on each press or release, active or not, and restarts with BEGIN only if a
     * pan was running and pointers remain, so listeners take the new centroid as their baseline.
     */
    public final void refresh() {
        updateCenter();
        boolean wasActive = this.active;
        this.active = false;
        this.phase = GesturePhase.END;
        eventBus.dispatch(this);
        if (wasActive && !this.pointers.isEmpty()) {
            this.active = true;
            this.phase = GesturePhase.BEGIN;
            eventBus.dispatch(this);
        }
        Iterator it = this.pointers.values().iterator();
        while (it.hasNext()) {
            ((PointerState) it.next()).moved = false;
        }
    }
}
