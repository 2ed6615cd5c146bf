/*
 * Drives a scene camera through a swappable TrackballManipulator, built from the stored
 * interaction collection and scene scale handler and given the stored turn-around settings each
 * time it is created. The constructor hooks the instance into the mode bus, the begin-update
 * event, the event hub and the scroll and touch streams, and the listener objects reach the
 * private handlers through the package-level static bridges. Input, update and reset calls act
 * only while the manipulator is enabled, which it is not until enable() runs. Mode events can move
 * the camera to a pose and later put back the state captured just before that move.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import viewer.SceneCamera;

import collision2.OrientedBox;

import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import lifecycle.EngineEvent;
import app.hub.EventHub;

import vectors.VectorCopy;

import input.InputEvents;
import input.ScrollEvent;
import app.editor.layout.TouchEvent;

import scene.animation.ManipulatorCollection;

import vector.Vector32;

import app.scene4.AccessorizedObj;

import app.observable.EmptySubject;

import app.render2.CameraAdapter;
import app.render2.PerspectiveCameraAdapter;


import app.events.EventBus;
import app.events.ModeEvent;

public class CameraManipulator {

    /**
     * Narrowest aspect ratio used by computeFOV; screens narrower than this are treated as if they
     * were this wide.
     */
    private static final float DEFAULT_SCREEN_RATIO = 16f / 9f;
    private static final float ANIMATION_DEFAULT_DURATION = 4f;
    /**
     * Shared by every instance; each scroll or touch event seen by an enabled instance publishes
     * true on it.
     */
    public static final EmptySubject manipulationObservable = new EmptySubject();
    /**
     * Multiplies the denominator in computeFOV, so raising it narrows the field of view.
     */
    public static int distance_user_cam_factor = 2;
    private CameraDataSnapshot cameraDataSnapshot;
    private ManipulatorCollection interactionManager;
    protected SceneScaleHandler sceneScaleHandler;
    protected TrackballManipulator trackballManipulator;
    /**
     * Turn-around settings kept here so each newly built trackball gets them; -1 and 3 are the
     * values used until setTurnAroundParam runs.
     */
    private float turningAroundTime = -1;
    private float timeFor1Turn = 3;
    protected final SceneCamera camera;
    private boolean isEnabled;

    /**
     * Returns the full vertical field of view in degrees as 2·atan(height / (max(width,
     * 16/9·height) · factor)). With 1920×1080 and factor 2 the denominator is 3840, atan(0.28125)
     * is about 15.7°, giving about 31.4°; a 1080×1920 portrait screen uses 16/9·1920 ≈ 3413
     * instead and gets the same 31.4°.
     */
    public static double computeFOV(float width, float height) {
        return Math.toDegrees(Math.atan(height
                / (Math.max(
                                width,
                                DEFAULT_SCREEN_RATIO
                                        * height)
                        * distance_user_cam_factor)))
                * 2;
    }

    public CameraManipulator(SceneCamera camera) {
        this.camera = camera;
        isEnabled = false;
        ((EventBus) ComponentRegistry.component(EventBus.MODE)).addListener(new CameraManipulatorListener(this, 0));
        EngineEvent.BEGIN_UPDATE.register(new CameraManipulatorAction(this, 0));
        EventHub.events.addCallback(new CameraManipulatorAction(this, 1));
        InputEvents.scrollEvents.subscribe(new CameraManipulatorListener(this, 1));
        InputEvents.touchEvents.subscribe(new CameraManipulatorListener(this, 2));
    }

    /**
     * Package-level bridges that let the helper listener and action objects call the private
     * handlers below.
     */
    static void updateTrackball(CameraManipulator manipulator) {
        manipulator.updateTrackball();
    }

    static void disposeTrackball(CameraManipulator manipulator) {
        manipulator.disposeTrackball();
    }

    static void handleScreenshotUpdate(CameraManipulator manipulator, ModeEvent modeEvent) {
        manipulator.onScreenshotUpdate(modeEvent);
    }

    static void notifyManipulationStarted(CameraManipulator manipulator, ScrollEvent event) {
        manipulator.notifyManipulationStarted(event);
    }

    static void notifyManipulationChanged(CameraManipulator manipulator, TouchEvent event) {
        manipulator.notifyManipulationChanged(event);
    }

    private void updateTrackball() {
        if (isEnabled) {
            if (trackballManipulator != null) {
                trackballManipulator.update();
            }
        }
    }

    /**
     * Also drops the interaction collection, so a later enable() builds its trackball with a null
     * collection, unlike disable(), which keeps it.
     */
    private void disposeTrackball() {
        if (trackballManipulator != null) {
            trackballManipulator.dispose();
            trackballManipulator = null;
        }
        interactionManager = null;
    }

    private void notifyManipulationStarted(ScrollEvent ignored) {
        if (isEnabled) {
            manipulationObservable.notifyObservers(true);
        }
    }

    private void notifyManipulationChanged(TouchEvent ignored) {
        if (isEnabled) {
            manipulationObservable.notifyObservers(true);
        }
    }

    /**
     * When restore is false, the camera goes back to the snapshot taken by the last restoring
     * event; when true, the camera is placed per mode and its pre-move state is saved. CURRENT
     * leaves the camera in place and clears the snapshot, so the next put-back passes null to the
     * trackball.
     */
    private void onScreenshotUpdate(ModeEvent modeEvent) {
        if (!modeEvent.restore) {
            restablishCameraData(cameraDataSnapshot);
        } else {
            switch (modeEvent.mode) {
                case DEFAULT:
                    cameraDataSnapshot = placeCameraToDefault();
                    break;
                case CUSTOM:
                    cameraDataSnapshot = placeCameraTo(modeEvent.pose);
                    break;
                case CURRENT:
                    cameraDataSnapshot = null;
                    break;
            }
        }
    }

    /**
     * Returns a snapshot of the camera as it was before moving, or null without touching the
     * camera when the pose is null. Needs both the trackball, for the current center, and the
     * scene scale handler to be set.
     */
    private CameraDataSnapshot placeCameraTo(SceneScaleHandler.InnerPoseCamera cameraPose) {
        CameraDataSnapshot result = null;
        if (cameraPose != null) {
            CameraDataSnapshot currentCam =
                    new CameraDataSnapshot(camera, trackballManipulator.getCenter());
            OrientedBox targetBox = sceneScaleHandler.getFocusBbox(cameraPose);
            // Distance from the focus center is the fit-to-view distance of the target box times
            // the pose's distance scale.
            float dist2Center =
                    sceneScaleHandler.closestDistanceToSee(targetBox) * cameraPose.scaleDistScene2Cam;
            Vector32 center = sceneScaleHandler.getCenter(cameraPose);

            // The offset along Z is tilted about X by the roll angle and then turned about Y by
            // the yaw; the order matters because the two rotations don't commute.
            Vector32 offset = VectorCopy.copy(Vector32.Z, Vector32.Z);
            offset.rotate(Vector32.AXIS_X, cameraPose.rollAngle);
            offset.rotate(Vector32.AXIS_Y, cameraPose.yawAngle);
            Vector32 position = offset.scale(dist2Center);
            position.add(center);
            ((CameraAdapter) camera).setPosition(position);
            // look from the new position towards the focus center
            Vector32 direction = new Vector32(center);
            Vector32 currentPosition = ((CameraAdapter) camera).getPosition();
            direction.sub(currentPosition.x, currentPosition.y, currentPosition.z);
            ((CameraAdapter) camera).camera.direction.set(direction.x, direction.y, direction.z);
            ((CameraAdapter) camera).setUpVector(Vector32.AXIS_Y);
            ((CameraAdapter) camera).updateCamera();
            result = currentCam;
        }
        return result;
    }

    private CameraDataSnapshot placeCameraToDefault() {
        return placeCameraTo(sceneScaleHandler.getCamPoseEnd());
    }

    private void restablishCameraData(CameraDataSnapshot previousData) {
        if (trackballManipulator != null) {
            trackballManipulator.restablishCameraData(previousData);
        }
    }

    /**
     * Keeps the interaction collection, so enable() can rebuild the trackball with it.
     */
    public void disable() {
        isEnabled = false;
        if (trackballManipulator != null) {
            trackballManipulator.dispose();
            trackballManipulator = null;
        }
    }

    /**
     * A new trackball is built only when none exists, and the turn settings are applied after
     * construction because the new object starts without them.
     */
    public void enable() {
        isEnabled = true;
        if (trackballManipulator == null) {
            setTrackballManip(interactionManager);
            trackballManipulator.setTurningAroundTime(turningAroundTime);
            trackballManipulator.setSpeedTurnAround(timeFor1Turn);
        }
    }

    public CameraAnimator.AnimationCamMode getAnimationCamMode() {
        if (trackballManipulator != null) {
            return trackballManipulator.getCameraAnimator().getAnimationCamMode();
        }
        return CameraAnimator.AnimationCamMode.NONE;
    }

    public SceneCamera getCamera() {
        return camera;
    }

    public TrackballManipulator getTrackballManipulator() {
        return trackballManipulator;
    }

    /**
     * Reads the current screen size on each call, so it has to run again after a resize; the
     * camera must be a PerspectiveCameraAdapter.
     */
    public void recomputeFOV() {
        if (camera != null) {
            float fov = (float) computeFOV(
                    com.bumptech.glide.AppHelpers.gameApp.screen.getWidth(),
                    com.bumptech.glide.AppHelpers.gameApp.screen.getHeight());
            ((PerspectiveCameraAdapter) camera).setFieldOfView(fov);
        }
    }

    public void resetDefaultViewPoint(boolean isAnimation) {
        if (isEnabled) {
            if (trackballManipulator != null) {
                trackballManipulator.restoreDefault(isAnimation);
            }
        }
    }

    public void runFocusFurniture(AccessorizedObj furniture) {
        trackballManipulator.runFocusFurniture(furniture);
    }

    /**
     * Passes 0 as the duration when forceNoAnimation is set, otherwise ANIMATION_DEFAULT_DURATION
     * (4).
     */
    public void runStartAnimation(boolean forceNoAnimation) {
        if (isEnabled) {
            if (trackballManipulator.getCameraAnimator() != null) {
                trackballManipulator
                        .getCameraAnimator()
                        .runStartAnimation(forceNoAnimation ? 0 : ANIMATION_DEFAULT_DURATION);
            }
        }
    }

    public void setBlocked(boolean blocked) {
        if (trackballManipulator != null) {
            trackballManipulator.setBlocked(blocked);
        }
    }

    /**
     * Replaces any existing trackball with one built on the new collection, whether or not the
     * manipulator is enabled.
     */
    public void setConfigurationManager(ManipulatorCollection manipulator) {
        interactionManager = manipulator;
        if (trackballManipulator != null) {
            trackballManipulator.dispose();
        }
        setTrackballManip(manipulator);
        trackballManipulator.setTurningAroundTime(turningAroundTime);
        trackballManipulator.setSpeedTurnAround(timeFor1Turn);
    }

    public void setSceneScaleHandler(SceneScaleHandler sceneScaleHandler) {
        this.sceneScaleHandler = sceneScaleHandler;
    }

    /**
     * The trackball receives the scene scale handler held at this moment; a handler set later does
     * not reach an existing trackball, so setSceneScaleHandler must come first.
     */
    public void setTrackballManip(ManipulatorCollection manipulator) {
        trackballManipulator =
                new TrackballManipulator(camera, sceneScaleHandler, manipulator, TrackballManipulator.Sensibility.MEDIUM);
    }

    /**
     * Stored values outlive the trackball and are reapplied whenever a new one is built.
     */
    public void setTurnAroundParam(float turningAroundTime, float timeFor1Turn) {
        this.turningAroundTime = turningAroundTime;
        this.timeFor1Turn = timeFor1Turn;
        if (trackballManipulator != null) {
            trackballManipulator.setSpeedTurnAround(timeFor1Turn);
            trackballManipulator.setTurningAroundTime(turningAroundTime);
        }
    }
}
