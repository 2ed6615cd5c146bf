/*
 * Turns a pan gesture into a camera pan speed, scaled so that a drag moves the scene at the depth
 * of the scene center. The constructor claims the PAN motion type and registers with the
 * MultiTouchPanGesture observers; dispose unregisters it. Which gestures count as a pan depends on
 * whether the manipulator uses modes.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball;

import app.input.gesture.MultiTouchPanGesture;

import app.render2.PerspectiveCameraAdapter;

import app.text.Strings2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

import app.editor.layout.MouseButton;

import geometry.Point2D;

import vector.Vector32;

import viewer.SceneCamera;

public class TrackballPanListener
        extends TrackballInteractionListener<MultiTouchPanGesture> {
    /**
     * Both multipliers are 1, so the computed pan direction passes through unchanged.
     */
    private static final int INVERT_MOUSE_PAN_X_AXIS = 1;
    private static final int INVERT_MOUSE_PAN_Y_AXIS = 1;

    public TrackballPanListener(TrackballManipulator manipulator) {
        super(
                TrackballManipulator.CameraMotionType.PAN,
                manipulator);
        MultiTouchPanGesture.observers.register(this);
    }

    @Override
    public void dispose() {
        MultiTouchPanGesture.observers.unregister(this);
    }

    @Override
    public boolean isInteractionPossible(MultiTouchPanGesture multiTouchPanGesture) {
        int pointerCount = multiTouchPanGesture.getPointerCount();
        MouseButton mouseButton = multiTouchPanGesture.lastEvent;
        // Without modes, a pan starts with two pointers, or with one pointer whose last event was
        // the right button.
        boolean isRightMouseGesture =
                pointerCount == 2 || (pointerCount == 1 && mouseButton == MouseButton.RIGHT_MOUSE_BUTTON);
        // With modes, any gesture with one or more pointers pans while the motion mode is PAN.
        boolean isPanWithModes =
                this.manipulator.getMotionMode() == TrackballManipulator.CameraMotionMode.PAN
                        && pointerCount >= 1;
        return this.manipulator.isUsingModes() ? isPanWithModes : isRightMouseGesture;
    }

    // Converts the screen movement into a pan speed at the distance of the scene center.
    @Override
    public void onInteraction(MultiTouchPanGesture multiTouchPanGesture) {
        SceneCamera pooledCamera = (SceneCamera) this.manipulator.getCamera();
        PerspectiveCameraAdapter perspectiveCameraAdapter = (PerspectiveCameraAdapter) pooledCamera;
        // Height of the near plane, 2 * near * tan(fov / 2). With fov 60 and near 1 this is about
        // 1.155.
        float tan =
                (float)
                        (Math.tan(
                                        Math.toRadians(
                                                        (double)
                                                                ((PerspectiveCamera)
                                                                                perspectiveCameraAdapter
                                                                                        .camera)
                                                                        .fieldOfView)
                                                * 0.5d)
                                * ((PerspectiveCamera) perspectiveCameraAdapter.camera).near
                                * 2.0d);
        Camera camera = perspectiveCameraAdapter.camera;
        float viewportWidth = camera.viewportWidth;
        float viewportHeight = camera.viewportHeight;
        // Near-plane width from the aspect ratio. For a 1920 by 1080 viewport it is 1.155 * 1.778,
        // about 2.05.
        float nearWidth = (viewportWidth / viewportHeight) * tan;
        Point2D center = multiTouchPanGesture.center;
        // The gesture center is taken as a fraction of the viewport and mapped onto near-plane
        // units. A horizontal value of 192 on a width of 1920 gives 0.1 * 2.05 = 0.205.
        float panX = (center.x / viewportWidth) * nearWidth;
        float panY = (center.y / viewportHeight) * tan;
        Vector32 sceneCenter = this.manipulator.getSceneCenter();
        // r is the distance from the camera position to the scene center, measured on the vector
        // returned by Strings2.cloneFrom after the position is subtracted.
        Vector32 clonedCenter = Strings2.cloneFrom(sceneCenter, sceneCenter);
        Vector32 position = perspectiveCameraAdapter.getPosition();
        clonedCenter.sub(
                position.x,
                position.y,
                position.z);
        float r = clonedCenter.length();
        // Similar triangles scale the near-plane offset out to distance r: 0.205 at near 1 and r
        // 10 gives 2.05. A near value of 0 makes the offset and the divisor both zero, which
        // yields NaN.
        float speedX = (panX * r) / ((PerspectiveCamera) camera).near;
        float speedY = (panY * r) / ((PerspectiveCamera) camera).near;
        this.manipulator.setPanSpeed(speedX * INVERT_MOUSE_PAN_X_AXIS, speedY * INVERT_MOUSE_PAN_Y_AXIS);
    }
}
