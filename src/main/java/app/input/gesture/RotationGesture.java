/*
 * Recognizes a two-finger rotation from the angle of the line between the pointers with ids 0 and
 * 1 while their centroid stays nearly still. Presses and releases only re-measure and end a
 * running gesture; drags update one pointer and, once all have moved, dispatch BEGIN and MOVEMENT
 * or END on the static eventBus, with this gesture as the event.
 */
package app.input.gesture;

import com.bumptech.glide.AppHelpers;

import app.events.EventDispatcher;
import geometry.Point2D;
import app.editor.layout.TouchEvent;

import java.util.HashMap;
import java.util.Iterator;

public final class RotationGesture extends GestureBase implements GestureListener {
    public static final EventDispatcher eventBus = EventDispatcher.create();

    public static EventDispatcher getEventBus() {
        return eventBus;
    }
    public boolean active;
    /**
     * Angle from before the latest measure; each updateAngle copies angle here first, so the
     * difference between them is the turn since the previous measure.
     */
    public float previousAngle;
    public float angle;
    public final HashMap pointers = new HashMap();
    public final PointerState centroid = new PointerState();
    public final Point2D center = new Point2D(0.0f, 0.0f);

    public RotationGesture() {
    }

    /**
     * Re-measures so the next drag compares against the current pointer set, then ends a running
     * rotation; unlike the pan gesture it never restarts one.
     */
    public final void endGesture() {
        updateAngle();
        this.previousAngle = this.angle;
        if (this.active) {
            this.active = false;
            this.phase = GesturePhase.END;
            eventBus.dispatch(this);
        }
        Iterator it = this.pointers.values().iterator();
        while (it.hasNext()) {
            ((PointerState) it.next()).moved = false;
        }
    }

    public final void updateAngle() {
        this.previousAngle = this.angle;
        // The map is keyed by Integer, so get(0) and get(1) look up pointer ids 0 and 1; without
        // both, the angle keeps its last value and center becomes zero.
        if (this.pointers.isEmpty() || this.pointers.get(0) == null || this.pointers.get(1) == null) {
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
        // angle of the line through pointers 0 and 1
        PointerState pointerState = (PointerState) this.pointers.get(0);
        PointerState pointerState2 = (PointerState) this.pointers.get(1);
        // The y difference is reversed, so pointer 0 at (0, 0) and pointer 1 at (10, 10) give
        // atan2(-10, 10), about -0.785 radians.
        float atan2 = (float) Math.atan2(pointerState.position.y - pointerState2.position.y, pointerState2.position.x - pointerState.position.x);
        this.angle = atan2;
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
                updateAngle();
                // A turn counts when the angle changes by more than 0.02 radians, about 1.15
                // degrees, between judgments, while the centroid shifts less than twice
                // clicPrecision.
                boolean pivotCondition = Math.abs(this.angle - this.previousAngle) > 0.02f;
                boolean centerCondition = this.center.len() < 2.0f * precision;
                if (pivotCondition && centerCondition) {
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

    @Override
    public final void touchUp(TouchEvent touchEvent) {
        this.pointers.remove(Integer.valueOf(touchEvent.pointer));
        endGesture();
    }
}
