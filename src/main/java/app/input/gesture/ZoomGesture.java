/*
 * Recognizes a pinch from how far the pointers spread around their centroid. Presses and releases
 * re-measure and end a running pinch, restarting it when it was running and the spread still
 * exceeds clicPrecision; drags update one pointer and, once all have moved, judge the spread and
 * its change. This gesture itself is dispatched on the static eventBus with its phase, spread and
 * previousSpread.
 */
package app.input.gesture;

import com.bumptech.glide.AppHelpers;

import app.events.EventDispatcher;
import geometry.Point2D;
import app.editor.layout.TouchEvent;

import java.util.HashMap;
import java.util.Iterator;

public final class ZoomGesture extends GestureBase implements GestureListener {
    public static final EventDispatcher eventBus = EventDispatcher.create();
    /** The event bus under the trackball listeners' name. */
    public static final EventDispatcher observers = eventBus;
    public boolean active;
    /**
     * Spread from before the latest measure, so spread minus previousSpread is the change the drag
     * check tests.
     */
    public float previousSpread;
    public float spread;
    public final HashMap pointers = new HashMap();
    public final PointerState centroid = new PointerState();
    public final Point2D center = new Point2D(0.0f, 0.0f);

    public ZoomGesture() {
    }

    public final void endGesture() {
        updateSpread();
        boolean wasActive = this.active;
        // Setting previousSpread to the new spread makes the next drag measure change from the
        // altered pointer set, not across the press or release.
        this.previousSpread = this.spread;
        if (wasActive) {
            this.active = false;
            this.phase = GesturePhase.END;
            eventBus.dispatch(this);
        }
        // A pinch interrupted by an added or lifted finger restarts with BEGIN only while the
        // spread exceeds clicPrecision.
        if (this.spread > AppHelpers.gameApp.d.getSettings().clicPrecision && wasActive) {
            this.active = true;
            this.phase = GesturePhase.BEGIN;
            eventBus.dispatch(this);
        }
        Iterator it = this.pointers.values().iterator();
        while (it.hasNext()) {
            ((PointerState) it.next()).moved = false;
        }
    }

    // spread is the length of the mean per-axis distance of the pointers to their centroid
    public final void updateSpread() {
        this.previousSpread = this.spread;
        // With no pointers the spread keeps its last value and center becomes zero.
        if (this.pointers.isEmpty()) {
            this.centroid.position.set(0.0f, 0.0f);
            this.center.set(0.0f, 0.0f);
            return;
        }
        this.center.setFrom(this.centroid.position);
        Point2D centroid = this.centroid.position;
        centroid.set(0.0f, 0.0f);
        Iterator it = this.pointers.values().iterator();
        while (it.hasNext()) {
            centroid.add(((PointerState) it.next()).position);
        }
        centroid.scale(1.0f / this.pointers.size());
        this.center.scale(-1.0f);
        this.center.add(centroid);
        // Pointers at (0, 0) and (6, 8) give centroid (3, 4), mean distances 3 and 4, and spread
        // 5; a single pointer gives 0.
        float totalDX = 0.0f;
        float totalDY = 0.0f;
        Iterator it2 = this.pointers.values().iterator();
        while (it2.hasNext()) {
            PointerState pointerState = (PointerState) it2.next();
            totalDX += Math.abs(pointerState.position.x - centroid.x);
            totalDY += Math.abs(pointerState.position.y - centroid.y);
        }
        float avgDX = totalDX / this.pointers.size();
        float avgDY = totalDY / this.pointers.size();
        this.spread = (float) Math.sqrt((avgDY * avgDY) + (avgDX * avgDX));
    }

    @Override
    public final void touchDown(TouchEvent touchEvent) {
        this.pointers.put(Integer.valueOf(touchEvent.pointer), new PointerState(touchEvent.position));
        endGesture();
    }

    @Override
    public final void touchDragged(TouchEvent touchEvent) {
        PointerState pointerState = (PointerState) this.pointers.get(Integer.valueOf(touchEvent.pointer));
        if (pointerState != null) {
            pointerState.position.setFrom(touchEvent.position);
            pointerState.moved = true;
            boolean allMoved = true;
            Iterator it = this.pointers.values().iterator();
            while (it.hasNext()) {
                allMoved &= ((PointerState) it.next()).moved;
            }
            if (allMoved) {
                float precision = AppHelpers.gameApp.d.getSettings().clicPrecision;
                updateSpread();
                // With clicPrecision 10, a pinch needs a spread above 2, a change above 2 since
                // the last judgment and a centroid shift under 10.
                boolean spreadCondition = this.spread > 0.2f * precision;
                boolean pivotCondition = Math.abs(this.spread - this.previousSpread) > 0.2f * precision;
                boolean centerCondition = this.center.len() < 1.0f * precision;
                if (spreadCondition && pivotCondition && centerCondition) {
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
                // Clearing the flags makes the next judgment wait for fresh moves from all
                // pointers.
                Iterator it2 = this.pointers.values().iterator();
                while (it2.hasNext()) {
                    ((PointerState) it2.next()).moved = false;
                }
            }
        }
    }

    @Override
    public final void touchUp(TouchEvent touchEvent) {
        this.pointers.remove(Integer.valueOf(touchEvent.pointer));
        endGesture();
    }
}
