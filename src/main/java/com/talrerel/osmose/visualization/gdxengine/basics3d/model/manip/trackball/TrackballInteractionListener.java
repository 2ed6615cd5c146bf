/*
 * Common gesture handling for trackball camera listeners. Each subclass names one
 * CameraMotionType, decides in isInteractionPossible whether a gesture applies, and turns it into
 * a manipulator speed in onInteraction. onUpdate treats the manipulator's current camera motion as
 * a single shared claim: a listener takes it only while it is null, acts only while it holds its
 * own mode, and clears it on END or when disabled. Both the manipulator and this listener must be
 * enabled for any phase to be handled.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball;

import app.events.SelectionObserver;

import app.input.gesture.GestureBase;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

public abstract class TrackballInteractionListener<Detector extends GestureBase>
        implements SelectionObserver {
    private final TrackballManipulator.CameraMotionType movementType;
    final TrackballManipulator manipulator;
    /**
     * Local switch, separate from the manipulator's own enabled state; starts true.
     */
    private boolean isEnabled = true;

    public abstract void dispose();

    public abstract boolean isInteractionPossible(Detector detector);

    public abstract void onInteraction(Detector detector);

    public TrackballInteractionListener(
            TrackballManipulator.CameraMotionType cameraMotionType, TrackballManipulator trackballManipulator) {
        this.movementType = cameraMotionType;
        this.manipulator = trackballManipulator;
    }

    public TrackballManipulator.CameraMotionType getManagedType() {
        return this.movementType;
    }

    @Override
    public void onUpdate(Object obj) {
        // The cast to the gesture type is unchecked at run time, so the observer source must
        // deliver the matching detector.
        onUpdate((Detector) obj);
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
        // Disabling also releases the camera motion if this listener holds it, so another listener
        // can claim it. Enabling never claims anything.
        if (!enabled
                && this.manipulator.isValid
                && this.manipulator.getCurrentCameraMotion() == this.movementType.mode) {
            this.manipulator.setCurrentCameraMotion(null);
        }
    }

    // Claims the camera motion when a gesture starts, drives it while moving and releases it at the end.
    public void onUpdate(Detector detector) {
        if (this.manipulator.isEnabled() && this.isEnabled) {
            switch (detector.phase) {
                case BEGIN:
                    // BEGIN only claims the motion and applies no movement. If another listener
                    // already holds the motion, this one is blocked until that claim is released.
                    if (this.manipulator.getCurrentCameraMotion() == null
                            && isInteractionPossible(detector)) {
                        this.manipulator.setCurrentCameraMotion(this.movementType.mode);
                        return;
                    }
                    return;
                case MOVEMENT:
                    if (isInteractionPossible(detector)) {
                        // MOVEMENT can also claim a free motion, which covers a gesture whose
                        // BEGIN was rejected.
                        if (this.manipulator.getCurrentCameraMotion() == null) {
                            this.manipulator.setCurrentCameraMotion(this.movementType.mode);
                        }
                        if (this.manipulator.getCurrentCameraMotion() == this.movementType.mode) {
                            onInteraction(detector);
                            return;
                        }
                        return;
                    }
                    return;
                case END:
                    // END releases the motion only when it holds this listener's own mode, so
                    // another listener's claim is left in place.
                    if (this.manipulator.getCurrentCameraMotion() == this.movementType.mode) {
                        this.manipulator.setCurrentCameraMotion(null);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
