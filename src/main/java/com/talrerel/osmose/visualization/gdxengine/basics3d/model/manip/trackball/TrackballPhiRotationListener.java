/*
 * Converts a one-pointer drag into a phi rotation speed for the trackball, using an arcball
 * projection of the drag's start and end points. The constructor claims the ROTATION_PHI motion
 * type and registers with the MultiTouchPanGesture observers; dispose unregisters it. Its gesture
 * test matches the theta listener's.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball;

import com.bumptech.glide.AppHelpers;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

import app.input.gesture.MultiTouchPanGesture;

import game.core.PlatformInfo;

import app.editor.layout.MouseButton;

import geometry.Point2D;

import vector.Vector32;

import platform.PlatformSource;

public class TrackballPhiRotationListener
        extends TrackballInteractionListener<MultiTouchPanGesture> {
    public TrackballPhiRotationListener(TrackballManipulator manipulator) {
        super(
                TrackballManipulator.CameraMotionType.ROTATION_PHI,
                manipulator);
        MultiTouchPanGesture.observers.register(this);
    }

    // Maps a screen point onto the unit arcball sphere.
    private Vector32 getArcballVector(Point2D screenPoint, PlatformSource platformSource) {
        // Each screen axis is mapped to the range -1 to 1; the center of the screen maps to (0,
        // 0).
        Vector32 vector =
                new Vector32(
                        ((screenPoint.x / ((PlatformInfo) platformSource).getScreenWidth())
                                        * 2.0f)
                                - 1.0f,
                        ((screenPoint.y / ((PlatformInfo) platformSource).getScreenHeight())
                                        * 2.0f)
                                - 1.0f,
                        0.0f);
        float x = vector.x;
        float y = vector.y;
        // z is sqrt(2 - x^2 - y^2), clamped at zero, so the corner (1, 1) gets z 0. At (0, 0), z
        // is sqrt 2, and normalizing gives (0, 0, 1).
        vector.z = (float) Math.sqrt(Math.max(2.0d - ((double) ((x * x) + (y * y))), 0.0d));
        vector.normalize();
        return vector;
    }

    @Override
    public void dispose() {
        MultiTouchPanGesture.observers.unregister(this);
    }

    @Override
    public boolean isInteractionPossible(MultiTouchPanGesture multiTouchPanGesture) {
        int pointerCount = multiTouchPanGesture.getPointerCount();
        MouseButton mouseButton = multiTouchPanGesture.lastEvent;
        // Without modes, only a single pointer whose last event was the left button rotates. With
        // modes, any gesture with one or more pointers rotates while the mode is ROTATION.
        boolean isLeftMouseButton =
                pointerCount == 1 && mouseButton == MouseButton.LEFT_MOUSE_BUTTON;
        boolean isRotationWithModes =
                this.manipulator.getMotionMode()
                                == TrackballManipulator.CameraMotionMode.ROTATION
                        && pointerCount >= 1;
        return this.manipulator.isUsingModes() ? isRotationWithModes : isLeftMouseButton;
    }

    @Override
    public void onInteraction(MultiTouchPanGesture multiTouchPanGesture) {
        PlatformSource platformSource =
                AppHelpers.gameApp.d;
        // The start is the centroid position; the end adds the gesture center offset to a second
        // copy of it.
        Point2D startPoint = multiTouchPanGesture.centroidState.position.copy();
        Point2D endPoint = multiTouchPanGesture.centroidState.position.copy();
        endPoint.add(multiTouchPanGesture.center);
        Vector32 arcballVector = getArcballVector(startPoint, platformSource);
        // The speed is the change in acos(y), the angle from the y axis, times the rotation
        // factor. A start y of 0 and an end y of 0.5 give 1.571 - 1.047 = 0.524 before scaling.
        this.manipulator.setPhiRotationSpeed(
                (Math.acos((double) arcballVector.y)
                                - Math.acos((double) getArcballVector(endPoint, platformSource).y))
                        * TrackballManipulator.effectiveSensibility.rotationFactor);
    }
}
