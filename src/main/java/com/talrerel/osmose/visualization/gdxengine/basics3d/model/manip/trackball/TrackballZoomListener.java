/*
 * Turns a drag into a zoom speed when the manipulator uses modes and its motion mode is ZOOM. It
 * claims the same ZOOM_FINGER motion type as the pinch listener. The constructor registers it with
 * the MultiTouchPanGesture observers; dispose unregisters it.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

import app.input.gesture.MultiTouchPanGesture;

import geometry.Point2D;

public class TrackballZoomListener
        extends TrackballInteractionListener<MultiTouchPanGesture> {
    private static final float ZOOM_TOUCH_FACTOR = 5.0f;

    public TrackballZoomListener(TrackballManipulator manipulator) {
        super(
                TrackballManipulator.CameraMotionType.ZOOM_FINGER,
                manipulator);
        MultiTouchPanGesture.observers.register(this);
    }

    @Override
    public void dispose() {
        MultiTouchPanGesture.observers.unregister(this);
    }

    @Override
    public boolean isInteractionPossible(MultiTouchPanGesture multiTouchPanGesture) {
        return this.manipulator.isUsingModes()
                && this.manipulator.getMotionMode()
                        == TrackballManipulator.CameraMotionMode.ZOOM;
    }

    // Zooms by the drag length, in the direction given by the vertical movement.
    @Override
    public void onInteraction(MultiTouchPanGesture multiTouchPanGesture) {
        Point2D center = multiTouchPanGesture.center;
        float length = center.length();
        // A drag of (3, 4) has length 5; because y is positive, it becomes -5, and then -25 times
        // zoomFactor. A purely horizontal drag keeps a positive speed.
        if (center.y > 0.0f) {
            length *= -1.0f;
        }
        this.manipulator.setZoomSpeed(
                length
                        * 5.0f
                        * TrackballManipulator.effectiveSensibility.zoomFactor);
    }
}
