/*
 * Routes a gesture update to one of four handlers chosen by eventType: 0 drags a point, 1 pans, 2
 * pinch-zooms and any other value handles taps. The handlers share the PayloadHolder. Its primary
 * is the PointEditor and its secondary the view DrawerMode. Its tertiary is the InteractionState
 * that keeps gestures exclusive: BEGIN claims it only when it is null, END releases it only when
 * the handler still owns it, and taps run only while it is null. A drag executes one SwitchingStep
 * per move and records a single IndexedStep at END.
 */
package app.gesture;

import android.support.v4.media.m_2;

import app.android.cache.PayloadHolder;
import app.events.SelectionObserver;
import app.input.gesture.GestureState;
import app.input.gesture.MultiTouchPanGesture;
import app.input.gesture.ZoomGesture;
import app.render2.OrthographicCameraAdapter;
import app.shape.PointEditor;

import control.DrawerMode;

import geometry.Point2D;

import java.util.List;

import path.steps.IndexedStep;
import path.steps.SwitchingStep;

/**
 * The object given to onUpdate must fit eventType: MultiTouchPanGesture for 0 and 1, ZoomGesture
 * for 2, GestureState otherwise; any other type fails its cast.
 */
public final class GestureListener implements SelectionObserver {
    public final PayloadHolder controller;
    public final int eventType;

    public GestureListener(PayloadHolder payloadHolder, int eventType) {
        this.eventType = eventType;
        this.controller = payloadHolder;
    }

    @Override
    public final void onUpdate(Object obj) {
        switch (this.eventType) {
            case 0: {
                // dragging a single point
                PayloadHolder payload = this.controller;
                MultiTouchPanGesture pointerGesture = (MultiTouchPanGesture) obj;
                switch (pointerGesture.phase) {
                    case BEGIN:
                        // The editor's data.size is the hit radius. A result of -1 means no point
                        // was hit, so the drag is not claimed and the later MOVEMENT and END
                        // phases skip.
                        if (payload.tertiary == null) {
                            PointEditor editor = (PointEditor) payload.primary;
                            Point2D position = pointerGesture.centroidState.position;
                            editor.target.update(position);
                            float radius = editor.data.size;
                            editor.selectedIndex = editor.source.findPointIndex(position, radius);
                            if (editor.selectedIndex != -1) {
                                payload.tertiary = InteractionState.DRAGGING;
                                PointEditor editor2 = (PointEditor) payload.primary;
                                int pointIdx = editor2.selectedIndex;
                                m_2 pointSource = (m_2) editor2.source.context;
                                Point2D touchPoint = null;
                                // Reads the point only when the index lies inside list c.
                                if (pointIdx >= 0) {
                                    if (pointIdx < ((List) pointSource.c).size()) {
                                        touchPoint = (Point2D) ((List) pointSource.c).get(pointIdx);
                                    }
                                }
                                // Holds the point's original integer coordinates; END overwrites
                                // startIndex and endIndex with the final position.
                                editor2.selection = new IndexedStep(editor2.selectedIndex, (int) touchPoint.x, (int) touchPoint.y);
                            }
                        }
                        break;
                    case MOVEMENT:
                        // Moves only with exactly one pointer, so a second finger pauses the drag
                        // without releasing it. Coordinates are truncated, e.g. 12.7 gives 12.
                        if (pointerGesture.getPointerCount() == 1 && payload.tertiary == InteractionState.DRAGGING) {
                            Point2D position3 = pointerGesture.centroidState.position;
                            PointEditor editor4 = (PointEditor) payload.primary;
                            if (editor4.selectedIndex != -1) {
                                editor4.target.update(position3);
                                SwitchingStep action6 = new SwitchingStep(editor4.selectedIndex, (int) position3.x, (int) position3.y);
                                editor4.source.execute(action6, false);
                            }
                        }
                        break;
                    case END:
                        // The selection step, now holding the end position, is recorded once under
                        // the source lock. Clearing selection and tertiary afterwards lets other
                        // gestures start.
                        if (payload.tertiary == InteractionState.DRAGGING) {
                            PointEditor editor3 = (PointEditor) payload.primary;
                            Point2D position2 = pointerGesture.centroidState.position;
                            IndexedStep action = editor3.selection;
                            int x2 = (int) position2.x;
                            int y2 = (int) position2.y;
                            action.startIndex = x2;
                            action.endIndex = y2;
                            DrawerMode observer = editor3.source;
                            synchronized (observer.lock) {
                                observer.record(action, true);
                            }
                            editor3.selection = null;
                            payload.tertiary = null;
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            case 1: {
                // panning the view
                MultiTouchPanGesture gesture = (MultiTouchPanGesture) obj;
                PayloadHolder payload2 = this.controller;
                switch (gesture.phase) {
                    case BEGIN:
                        if (payload2.tertiary == null) {
                            // Claims panning only when no other interaction owns tertiary.
                            payload2.tertiary = InteractionState.PANNING;
                        }
                        break;
                    case MOVEMENT:
                        // gesture.center is used as the move delta, scaled by zoom. Example: a
                        // delta of (10,-4) at zoom 2 translates by (20,-8).
                        if (gesture.getPointerCount() == 1 && payload2.tertiary == InteractionState.PANNING) {
                            DrawerMode camera = (DrawerMode) payload2.secondary;
                            Point2D delta = gesture.center;
                            OrthographicCameraAdapter cam = (OrthographicCameraAdapter) camera.subject;
                            float zoom = cam.getZoom();
                            cam.translateXY(delta.x * zoom, delta.y * zoom);
                            camera.notifyChanged();
                        }
                        break;
                    case END:
                        if (payload2.tertiary == InteractionState.PANNING) {
                            payload2.tertiary = null;
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            case 2: {
                // pinch zoom
                ZoomGesture gesture2 = (ZoomGesture) obj;
                PayloadHolder payload3 = this.controller;
                switch (gesture2.phase) {
                    case BEGIN:
                        if (payload3.tertiary == null) {
                            payload3.tertiary = InteractionState.SCALING;
                        }
                        break;
                    case MOVEMENT: {
                        // Zoom applies on every movement whatever tertiary holds; spread is
                        // truncated to int, e.g. 3.8 gives 3.
                        Point2D center = gesture2.centroid.position;
                        ((DrawerMode) payload3.secondary).zoomAt((int) gesture2.spread, center);
                        break;
                    }
                    case END:
                        if (payload3.tertiary == InteractionState.SCALING) {
                            payload3.tertiary = null;
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            default: {
                // tap: remove the touched point when active, otherwise move it here
                GestureState tapState = (GestureState) obj;
                PayloadHolder payload4 = this.controller;
                // Taps are ignored while a drag, pan or zoom is in progress.
                if (payload4.tertiary == null) {
                    Point2D position4 = tapState.position;
                    if (tapState.active) {
                        PointEditor editor5 = (PointEditor) payload4.primary;
                        editor5.target.update(position4);
                        float radius5 = editor5.data.size;
                        // removePoint receives the hit-test result as is, which is -1 when no
                        // point lies within the radius.
                        editor5.removePoint(editor5.source.findPointIndex(position4, radius5));
                    } else {
                        PointEditor editor6 = (PointEditor) payload4.primary;
                        editor6.target.update(position4);
                        float radius6 = editor6.data.size;
                        editor6.setPoint(editor6.source.findPointIndex(position4, radius6), position4);
                    }
                }
                return;
            }
        }
    }
}
