/*
 * Converts a one-pointer drag into a theta rotation speed, using an arcball projection of the
 * drag's start and end points. For each point, the angle around the y axis comes from its
 * projected x and y. The difference between the two angles, scaled and negated, becomes the speed.
 * The constructor claims the ROTATION_THETA motion type and registers with the
 * MultiTouchPanGesture observers; dispose unregisters it.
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

public class TrackballThetaRotationListener
        extends TrackballInteractionListener<MultiTouchPanGesture> {
    private static final int INVERT_MOUSE_X_AXIS = -1;

    public TrackballThetaRotationListener(TrackballManipulator manipulator) {
        super(
                TrackballManipulator.CameraMotionType.ROTATION_THETA,
                manipulator);
        MultiTouchPanGesture.observers.register(this);
    }

    // Maps a screen point onto the unit arcball sphere.
    private Vector32 getArcballVector(Point2D screenPoint, PlatformSource platformSource) {
        // Uses the same projection as the phi listener: each screen axis is mapped to -1 to 1, z
        // is set from a square root clamped at zero, and the vector is then normalized.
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
        // Without modes, only a single pointer whose last event was the left button rotates. With
        // modes, any gesture with one or more pointers rotates while the mode is ROTATION.
        int pointerCount = multiTouchPanGesture.getPointerCount();
        MouseButton mouseButton = multiTouchPanGesture.lastEvent;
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
        Point2D startPoint = multiTouchPanGesture.centroidState.position.copy();
        Point2D endPoint = startPoint.copy();
        // The end point is the start point shifted by the gesture center offset.
        endPoint.add(multiTouchPanGesture.center);
        Vector32 arcballVector = getArcballVector(startPoint, platformSource);
        Vector32 arcballVector2 = getArcballVector(endPoint, platformSource);
        // z comes from a clamped square root, so it is not negative before normalizing. When z is
        // zero, the sign is 0, and that point's angle term drops out.
        double signum = Math.signum((double) arcballVector.z);
        float x = arcballVector.x;
        float y = arcballVector.y;
        // Each term is acos(x / sqrt(1 - y^2)), the point's angle within its horizontal circle of
        // radius sqrt(1 - y^2). The result is negated. For example, ratios of 0 and 0.5 with
        // positive z give (1.571 - 1.047) * -1 = -0.524 times rotationFactor. A point with y at 1
        // makes the divisor zero.
        this.manipulator.setThetaRotationSpeed(
                ((Math.acos(x / Math.sqrt((double) (1.0f - (y * y)))) * signum)
                                - (Math.acos(
                                                arcballVector2.x
                                                        / Math.sqrt(
                                                                (double)
                                                                        (1.0f
                                                                                - (arcballVector2.y
                                                                                        * arcballVector2.y))))
                                        * Math.signum((double) arcballVector2.z)))
                        * TrackballManipulator.effectiveSensibility.rotationFactor
                        * -1.0d);
    }
}
