/*
 * Tracks the bounding box of the scene content and derives the camera framing values from it:
 * default focus center, reset distance, min and max distances and the begin and end camera
 * positions. The constructor subscribes handler objects to scene batch and object events, each of
 * which ends in update(), and dispose() removes those same objects. Fit distances come from
 * closestDistanceToSee, which projects the eight box corners into a view set by the end pose's
 * angles and the camera's field of view. InnerPoseCamera holds the begin and end poses and a
 * pose's target, whose box getFocusBbox uses in place of the whole-scene box when it is valid. It
 * also tests a camera-sized box against object boxes and drives a scale notifier.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import viewer.SceneCamera;

import collision2.Hit;
import collision2.OrientedBox;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.util.InnerArray;

import geometry.Point2D;

import hud.ScaleNotifier;

import functional.ComponentProvider;
import query.BodyPredicate;
import query.FilterIterable;
import query.Folds;

import geometry.RectBounds;

import vector.Vector32;

import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

import app.camera.CameraPose;

import app.render2.PerspectiveCameraAdapter;

import app.scene2.LinkMap;
import app.scene2.SceneController;
import app.scene2.SceneObjects;

import app.intersection.SceneTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SceneScaleHandler {

    /**
     * Minimum center distance used while no min scale is set.
     */
    private static final float DEFAULT_MIN_DIST = 800;
    private boolean isCameraCollisionEnable;
    /**
     * Both positions hold this value until the first update() with a valid box overwrites them.
     */
    private final Vector32 cameraEndPosition = new Vector32(0, 1650, 3300);
    private final Vector32 cameraBeginPosition = new Vector32(0, 1650, 3300);
    /**
     * Focus center of the scene; update() refreshes it in place, so holders of the reference from
     * getCenterDefault see the new values.
     */
    private final Vector32 centerDefault = new Vector32(0, 400, 0);
    private final Vector32 upEndPosition;
    private final SceneObjects sceneContent =
            (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    private final SceneCamera camera;
    private final ScaleNotifier scaleNotifier = new ScaleNotifier();
    private final OrientedBox currentSceneBBox;
    private float centerDistanceMin = DEFAULT_MIN_DIST;
    /**
     * A negative scale means unset: update() then uses the fixed defaults 800 and 333333.34
     * instead of scaling the box fit distance.
     */
    private float centerDistanceMinScale = -1;
    private float distanceReset = 1000;
    private InnerPoseCamera camPoseEnd = new InnerPoseCamera();
    private InnerPoseCamera camPoseBegin = new InnerPoseCamera();
    private float centerDistanceMax = 500000;
    private float centerDistanceMaxScale = -1;
    // the listeners of the static scene events, kept to be removed at dispose
    private final SceneScaleHandlerAction flushListener = new SceneScaleHandlerAction(this, 0);
    private final SceneScaleHandlerAction pendingBatchListener = new SceneScaleHandlerAction(this, 1);
    /**
     * boundsListener is subscribed to both removals and bounds changes, and dispose removes it
     * from both.
     */
    private final SceneScaleHandlerListener addedListener = new SceneScaleHandlerListener(this, 0);
    private final SceneScaleHandlerListener boundsListener = new SceneScaleHandlerListener(this, 1);
    private final SceneScaleHandlerListener pendingListener = new SceneScaleHandlerListener(this, 2);
    private final SceneScaleHandlerListener changeListener = new SceneScaleHandlerListener(this, 3);

    public SceneScaleHandler(SceneCamera camera) {
        Vector32 up = new Vector32(0, 1, 0);
        up.normalize();
        upEndPosition = up;
        // Starts reset and stays so until update() finds a valid box; getFocusBbox falls back to
        // it.
        OrientedBox sceneBox = new OrientedBox();
        sceneBox.reset();
        currentSceneBBox = sceneBox;
        this.camera = camera;
        showScaleNotifier(false);
        SceneController.flushBatch.addListener(flushListener);
        SceneController.pendingBatch.addListener(pendingBatchListener);
        SceneObjects.addedListeners.subscribe(addedListener);
        SceneObjects.removedListeners.subscribe(boundsListener);
        SceneObjects.pendingListeners.subscribe(pendingListener);
        SceneObjects.boundsListeners.subscribe(boundsListener);
        SceneObjects.changeListeners.subscribe(changeListener);
    }

    static void onTargetChanged(SceneScaleHandler handler, AccessorizedObj object) {
        handler.onTargetChanged(object);
    }

    static void onSceneBoundsChanged(SceneScaleHandler handler, AccessorizedObj object) {
        handler.onSceneBoundsChanged(object);
    }

    static void onContentChanged(SceneScaleHandler handler, LinkMap content) {
        handler.onContentChanged(content);
    }

    static void onModelAdded(SceneScaleHandler handler, SubComponentObj object) {
        handler.onModelAdded(object);
    }

    static void onModelChanged(SceneScaleHandler handler, SubComponentObj object) {
        handler.onModelChanged(object);
    }

    /**
     * Returns the larger of out and the distance from center at which this corner fits in view.
     * The corner is split into a depth along the view axis and a perpendicular offset; the up and
     * right parts of that offset are divided by the tangents of the half angles, and the larger
     * result is added to the depth, taken as an unsigned length. Example: tangents 0.577 and
     * 1.026, an up part of 100, a right part of 50 and a depth of 50 give max(173.2, 48.7) + 50 =
     * 223.2.
     */
    private static float cornerDistance(
            Vector32 cameraDirection,
            Vector32 cameraCenter,
            Vector32 cameraUpAxis,
            double distCamHalfScreen,
            Vector32 rightAxis,
            double distCamHalfLine,
            float out,
            Vector32 point) {
        // projection of the corner on the camera axis going through the center
        float projection = point.dot(cameraDirection) - cameraCenter.dot(cameraDirection);
        Vector32 intersection = new Vector32(cameraCenter);
        intersection.add(
                cameraDirection.x * projection,
                cameraDirection.y * projection,
                cameraDirection.z * projection);
        Vector32 offset = new Vector32(point);
        offset.sub(intersection.x, intersection.y, intersection.z);
        return (float)
                Math.max(
                        out,
                        Math.max(
                                cameraUpAxis.dot(offset) / distCamHalfScreen,
                                rightAxis.dot(offset) / distCamHalfLine)
                                + intersection.distance(cameraCenter));
    }

    private void onTargetChanged(AccessorizedObj ignored) {
        this.update();
    }

    private void onSceneBoundsChanged(AccessorizedObj ignored) {
        this.update();
    }

    private void onContentChanged(LinkMap ignored) {
        this.update();
    }

    private void onModelAdded(SubComponentObj ignored) {
        this.update();
    }

    private void onModelChanged(SubComponentObj ignored) {
        this.update();
    }

    /**
     * Returns 0 for an invalid box; otherwise the largest corner fit distance, with the fold
     * starting at 0, so the result is never negative. The view axis is always built from the end
     * pose's roll and yaw, whatever pose produced the box.
     */
    public float closestDistanceToSee(OrientedBox box) {
        final float result;
        if (!box.isValid()) {
            result = 0;
        } else {
            final Vector32 focusPoint = box.getCenter();
            final Vector32 cameraDirection = new Vector32(0, 0, 1);
            cameraDirection.rotate(Vector32.AXIS_X, camPoseEnd.rollAngle);
            cameraDirection.rotate(Vector32.AXIS_Y, camPoseEnd.yawAngle);
            cameraDirection.normalize();
            // Right axis is direction × world Y and up is right × direction, giving an orthonormal
            // frame for splitting corner offsets.
            final Vector32 rightAxis = new Vector32(cameraDirection);
            rightAxis.cross(Vector32.AXIS_Y);
            rightAxis.normalize();
            final Vector32 cameraUpAxis = new Vector32(rightAxis);
            cameraUpAxis.cross(cameraDirection);
            cameraUpAxis.normalize();
            final Point2D screenResolution = SceneTools.getScreenResolution();
            // Tangent of half the vertical field of view; the horizontal tangent follows by
            // scaling it with the screen aspect ratio.
            final double distCamHalfScreen = Math.tan(Math.toRadians(
                    ((PerspectiveCamera) ((PerspectiveCameraAdapter) camera).camera).fieldOfView * .5f));
            final double distCamHalfLine = distCamHalfScreen * (screenResolution.x / screenResolution.y);
            final InnerArray corners = new InnerArray(8);
            corners.addAll(box.getCorners());
            final Iterator iterator = corners.iterator();
            float maxDistance = 0;
            while (iterator.hasNext()) {
                maxDistance =
                        cornerDistance(
                                cameraDirection,
                                focusPoint,
                                cameraUpAxis,
                                distCamHalfScreen,
                                rightAxis,
                                distCamHalfLine,
                                maxDistance,
                                (Vector32) iterator.next());
            }
            result = maxDistance;
        }
        return result;
    }

    public void dispose() {
        scaleNotifier.remove();
        SceneController.flushBatch.listeners.remove(flushListener);
        SceneController.pendingBatch.listeners.remove(pendingBatchListener);
        SceneObjects.addedListeners.removeListener(addedListener);
        SceneObjects.removedListeners.removeListener(boundsListener);
        SceneObjects.pendingListeners.removeListener(pendingListener);
        SceneObjects.boundsListeners.removeListener(boundsListener);
        SceneObjects.changeListeners.removeListener(changeListener);
    }

    public InnerPoseCamera getCamPoseBegin() {
        return camPoseBegin;
    }

    public InnerPoseCamera getCamPoseEnd() {
        return camPoseEnd;
    }

    public SceneCamera getCamera() {
        return camera;
    }

    public Vector32 getCameraBeginPosition() {
        return cameraBeginPosition;
    }

    public boolean getCameraCollisionEnabled() {
        return isCameraCollisionEnable;
    }

    public Vector32 getCameraEndPosition() {
        return cameraEndPosition;
    }

    public Vector32 getCenter(InnerPoseCamera customPose) {
        return getFocusBbox(customPose).getCenter();
    }

    public Vector32 getCenter() {
        return getFocusBbox().getCenter();
    }

    public Vector32 getCenterDefault() {
        return centerDefault;
    }

    public float getCenterDistanceMax() {
        return centerDistanceMax;
    }

    public float getCenterDistanceMin() {
        return centerDistanceMin;
    }

    public float getDistanceReset() {
        return distanceReset;
    }

    public OrientedBox getFocusBbox() {
        return getFocusBbox(null);
    }

    /**
     * Uses the end pose when none is given. The target's external box is used when present and
     * valid, otherwise the handler's own scene box, and the pose's center offset is applied to
     * that same box object with setTranslation, not to a copy made here.
     */
    public OrientedBox getFocusBbox(InnerPoseCamera customPose) {
        InnerPoseCamera pose = customPose == null ? camPoseEnd : customPose;
        AccessorizedObj target = pose.target;
        OrientedBox focusBbox = target != null ? target.getExternalModelBB() : null;
        if (focusBbox == null || !focusBbox.isValid()) {
            focusBbox = currentSceneBBox;
        }
        focusBbox.setTranslation(pose.centerCamOffset);
        return focusBbox;
    }

    public Vector32 getUpEndPosition() {
        return upEndPosition;
    }

    public void setCamPoseBegin(CameraPose pose) {
        camPoseBegin.set(pose);
    }

    public void setCamPoseEnd(CameraPose pose) {
        camPoseEnd.set(pose);
    }

    public void setCameraCollisionEnable(boolean enabled) {
        isCameraCollisionEnable = enabled;
    }

    public void setCenterDistanceMaxScale(float maxScale) {
        centerDistanceMaxScale = maxScale;
    }

    public void setCenterDistanceMinScale(float minScale) {
        centerDistanceMinScale = minScale;
    }

    /**
     * Places the notifier at the screen top plus 20; a visible notifier then gets setBounds(null).
     */
    public void setScreenNormalView(RectBounds screen) {
        scaleNotifier.y = screen.top + 20;
        if (scaleNotifier.getVisibility()) {
            scaleNotifier.setBounds(null);
        }
    }

    public void showScaleNotifier(boolean show) {
        if (show) {
            // Recomputes before showing so the notifier starts with current bounds.
            update();
            scaleNotifier.show();
        } else {
            scaleNotifier.hide();
        }
    }

    /**
     * Sums the hit points of every scene child box that intersects a 500-unit box placed at the
     * camera position, and returns the zero vector when nothing is hit. Boxes from all objects go
     * into one map, so entries with the same key keep only the last one. A cheap center-distance
     * check runs first: a box with extents (200, 200, 200) has an extent length of about 346.4 and
     * is tested only when its center is closer than 250 + 173.2 = 423.2.
     */
    public Vector32 testCameraCollision(Vector32 cameraPosition) {
        final Map<Object, OrientedBox> boxes = new HashMap<>();
        Vector32 sizeCamera = new Vector32(500, 500, 500);
        OrientedBox boxCamera = new OrientedBox(sizeCamera);
        boxCamera.setTranslation(cameraPosition);
        Iterator<AccessorizedObj> sceneObjectsIterator = sceneContent.iterator();
        while (sceneObjectsIterator.hasNext()) {
            boxes.putAll(sceneObjectsIterator.next().getChildWorldBoxes());
        }
        final Vector32 result = new Vector32(0, 0, 0);
        for (final OrientedBox boxOnScene : boxes.values()) {
            if (boxOnScene.getCenter().distance(boxCamera.getCenter()) < 250 + boxOnScene.getExtents().length() * .5) {
                final Hit hit = boxCamera.intersectBox(boxOnScene);
                if (hit.isHit()) {
                    result.add(hit.point);
                }
            }
        }
        return result;
    }

    /**
     * The focus box comes from the room computation when there is a room with a single object,
     * else from the union of every object's valid full-scene box. Framing values change only when
     * the result is valid; a visible notifier gets the box in either case.
     */
    public void update() {
        OrientedBox focusBBox;

        SceneObjects sceneObjects = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);

        if (sceneObjects.hasRoom() && sceneObjects.hasSingleObject()) {
            focusBBox = sceneObjects.computeBoundingBox();
        } else {
            Iterable<AccessorizedObj> filter =
                    new FilterIterable<>(
                            (ComponentProvider) t -> t,
                            new BodyPredicate<AccessorizedObj>(
                                    b -> b.fullInSceneAABB != null && b.fullInSceneAABB.isValid(), sceneObjects));

            focusBBox = (OrientedBox) Folds.fold(filter, (box, b) -> ((OrientedBox) box).union(((AccessorizedObj) b).fullInSceneAABB), new OrientedBox());

            if (!focusBBox.isValid()) {
                // When no object qualifies, the fold returns its fresh starting box, whose center
                // is then placed at the origin.
                focusBBox.setCenterKeepAxes(new Vector32(0, 0, 0));
            }
        }
        if (focusBBox.isValid()) {
            currentSceneBBox.copyFrom(focusBBox);
            // getCenter goes through getFocusBbox, so an end-pose target with a valid box takes
            // precedence over the scene box just copied, and the pose offset is applied.
            centerDefault.set(getCenter());
            final float bBoxDimension = closestDistanceToSee(getFocusBbox());
            distanceReset = bBoxDimension;
            centerDistanceMax = centerDistanceMaxScale < 0 ? 333333.34f : bBoxDimension * centerDistanceMaxScale;
            centerDistanceMin = centerDistanceMinScale < 0 ? DEFAULT_MIN_DIST : bBoxDimension * centerDistanceMinScale;
            // The reset distance uses the smaller of the end pose's scale and the max scale, when
            // one is set. With a fit distance of 2000 and an end scale of 1.5, no max scale gives
            // 3000; a max scale of 1.2 gives 2400, which is also the max distance.
            float factor = centerDistanceMaxScale < 0 ? camPoseEnd.scaleDistScene2Cam : centerDistanceMaxScale;
            factor = camPoseEnd.scaleDistScene2Cam < factor ? camPoseEnd.scaleDistScene2Cam : factor;
            distanceReset = factor * bBoxDimension;
            final float beginMag = bBoxDimension * camPoseBegin.scaleDistScene2Cam;

            Vector32 endPosition = new Vector32(0, 0, 1);
            endPosition.rotate(Vector32.AXIS_X, camPoseEnd.rollAngle);
            endPosition.rotate(Vector32.AXIS_Y, camPoseEnd.yawAngle);
            endPosition.normalize();
            endPosition.scaleBy(distanceReset);
            endPosition.add(centerDefault);
            cameraEndPosition.set(endPosition);
            // Clamps the position's distance measured from centerDefault to the maximum distance.
            if (cameraEndPosition.distance(centerDefault) - centerDistanceMax > 0) {
                cameraEndPosition.sub(centerDefault.x, centerDefault.y, centerDefault.z);
                cameraEndPosition.scaleBy(centerDistanceMax / cameraEndPosition.length());
                cameraEndPosition.add(centerDefault);
            }

            float upAngle = camPoseBegin.rollAngle;
            // When startAnimationUp is set, the begin roll becomes -60 if it is above -60, else
            // -30: a roll of -30 becomes -60 and a roll of -70 becomes -30.
            if (camPoseBegin.startAnimationUp) {
                upAngle =
                        upAngle > -60f
                                ? -60f : -30f;
            }
            cameraBeginPosition.set(0, 0, 1);

            cameraBeginPosition.rotate(Vector32.AXIS_X, upAngle);
            cameraBeginPosition.normalize();
            cameraBeginPosition.rotate(Vector32.AXIS_Y, camPoseBegin.yawAngle);
            cameraBeginPosition.normalize();
            // The begin distance is the fit distance times the begin pose's scale and is not
            // clamped to the min or max.
            cameraBeginPosition.scaleBy(beginMag);
            cameraBeginPosition.add(centerDefault);
        }
        if (scaleNotifier.getVisibility()) {
            scaleNotifier.setBounds(focusBBox);
        }
    }

    /**
     * Pose state read by the handler; the private constructor gives the defaults roll -30, scale
     * 1.5 and yaw 0, with no target.
     */
    public static class InnerPoseCamera {
        public float rollAngle = -30f;
        public float scaleDistScene2Cam = 1.5f;
        public float yawAngle;
        public boolean startAnimationUp = true;
        final Vector32 centerCamOffset = new Vector32(0, 0, 0);
        public AccessorizedObj target = null;

        /**
         * Copies angles, scale and center offset from the pose and always sets startAnimationUp
         * back to true. An objectId of -1 clears the target; otherwise the object is looked up,
         * and an accessoryId other than -1 selects that accessory of it.
         */
        public void set(CameraPose pose) {
            yawAngle = pose.yawAngle;
            rollAngle = pose.rollAngle;
            scaleDistScene2Cam = pose.scaleDistScene2Cam;
            startAnimationUp = true;
            if (pose.objectId == -1) {
                target = null;
            } else {
                final SceneObjects sceneObjects =
                        (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
                target =
                        pose.accessoryId == -1
                                ? sceneObjects.findById(pose.objectId)
                                : sceneObjects.findById(pose.objectId).findAccessoryById(pose.accessoryId);
            }
            centerCamOffset.set(pose.centerOffset);
        }

        private InnerPoseCamera() {
        }

        public InnerPoseCamera(CameraPose pose) {
            this.set(pose);
        }
    }
}
