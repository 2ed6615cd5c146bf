/*
 * Turns a pinch gesture into a zoom speed, and acts only when the manipulator is not using modes.
 * The constructor claims the ZOOM_FINGER motion type and registers with the ZoomGesture observers;
 * dispose unregisters it.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

import app.input.gesture.ZoomGesture;

import app.render2.CameraAdapter;

import cameras.Renderable2;

public final class TrackballScaleListener
        extends TrackballInteractionListener<ZoomGesture> {
    private static final float ZOOM_TOUCH_FACTOR = 5.0f;

    public TrackballScaleListener(TrackballManipulator manipulator) {
        super(
                TrackballManipulator.CameraMotionType.ZOOM_FINGER,
                manipulator);
        ZoomGesture.observers.register(this);
    }

    @Override
    public void dispose() {
        ZoomGesture.observers.unregister(this);
    }

    @Override
    public boolean isInteractionPossible(ZoomGesture zoomGesture) {
        return !this.manipulator.isUsingModes();
    }

    // Scales the pinch spread by the viewport diagonal and the camera distance.
    @Override
    public void onInteraction(ZoomGesture zoomGesture) {
        Renderable2 camera = this.manipulator.getCamera();
        float viewportWidth = ((CameraAdapter) camera).camera.viewportWidth;
        CameraAdapter cameraAdapter = (CameraAdapter) camera;
        float viewportHeight = cameraAdapter.camera.viewportHeight;
        // The change in spread is divided by the viewport diagonal, negated, and then scaled by
        // the camera's distance from the origin. For example, a spread change of 100 on a 1920 by
        // 1080 viewport (diagonal about 2203) at distance 10 gives -0.0454 * 10 * 5 = -2.27 times
        // zoomFactor. Spreading the fingers therefore gives a negative speed.
        this.manipulator.setZoomSpeed(
                (((zoomGesture.spread - zoomGesture.previousSpread)
                                                / (((float) Math.sqrt((double) ((viewportHeight * viewportHeight) + (viewportWidth * viewportWidth))))
                                                        * 1.0f))
                                        * (-1.0f))
                                * cameraAdapter.getPosition().length()
                                * 5.0f
                                * TrackballManipulator.effectiveSensibility.zoomFactor);
    }
}
