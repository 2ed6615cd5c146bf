/*
 * Routes observer updates to one of many handlers, chosen by an integer kind fixed at
 * construction, so one class can serve many callback types. Each subscriber creates an instance
 * with itself as target plus a kind. onUpdate casts the target and the payload to the types that
 * kind expects, then calls the matching handler or inline block. FootSupportObj uses kind 0 for
 * transform changes and MatrixCallbackObj uses kind 2 for taps. A target or payload of the wrong
 * type for its kind fails with ClassCastException at the cast.
 */
package app.scene4;

import app.anchor.TransformComponent;
import app.calibration.CalibrationMode;
import app.calibration.CalibrationPreviewMode;
import app.events.SelectionObserver;
import app.hub.EventHub;
import app.input.gesture.GestureState;
import app.input.gesture.MultiTouchPanGesture;
import interaction.ObjectInteractionController;
import app.intersection.IntersectionComponent;
import scene.SceneNode;
import app.events.ModeEvent;
import app.modes.ModeManager;
import geometry.Point2D;
import app.shape.PolygonActor;
import app.preview.PreviewResizer;
import app.render2.CameraAdapter;
import app.render2.PerspectiveCameraAdapter;
import app.scene.CameraController;
import app.mode.ModeEditor;
import app.mode.ModeViewer;
import app.scene.camera.SceneCameraProvider;
import app.scene3.EditorSession;
import app.selection2.SelectionContext;
import app.selection2.SelectionManager;
import ar.bravotix.ArCameraController;
import app.surface.SurfaceSize;
import vector.Vector32;
import app.view.CameraSource;
import app.visualization.rendering.AbstractDimension;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraManipulator;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.animator.InnerAnimator;
import furniture.model.ModelTransform;
import math.Matrix42;
import plane.handler.ArSessionController;

public final class DispatchListener implements SelectionObserver {
    /**
     * The receiver of the update; its expected type depends on kind, so the two must be created as
     * a matching pair.
     */
    public final Object target;
    /**
     * Selects the branch in onUpdate: values 0 to 14 each have their own case, and any other
     * value, including a negative one, reaches the default TransformComponent branch.
     */
    public final int kind;

    public DispatchListener(Object target,   int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onUpdate(Object $obj) {
        switch (kind) {
            case 0:
                FootSupportObj.handleUpdate((FootSupportObj) target,   (Matrix42) $obj);
                 break;
            case 8:
                ArSessionController.onPlaneChanged((ArSessionController) target,   (AccessorizedObj) $obj);
                 break;
             case 11:
                ((PreviewResizer) target).onResize((Point2D) $obj);
                 break;
             case 3:
                AbstractDimension.callToggleMode((AbstractDimension) target,   (Void) $obj);
                 break;
             case 9:
                SelectionManager.onModeChanged((SelectionManager) target,   (ModeEvent) $obj);
                 break;
             case 1:
                AccessorizedObj.applyWorldOffset((AccessorizedObj) target,   (Matrix42) $obj);
                 break;
             case 12: {
                CameraController controller = (CameraController) target;
                MultiTouchPanGesture gesture = (MultiTouchPanGesture) $obj;
                // Only single-pointer pans orbit the camera, and only while the controller is
                // active; other updates are ignored.
                if (controller.active && gesture.getPointerCount() == 1) {
                    Point2D delta = gesture.center.copy();
                    // The pan center becomes rotation angles by multiplying by the screen density
                    // bucket value times 0.03: with value 2 the factor is 0.06, so a center of
                    // (10, -5) gives 0.6 and -0.3.
                    delta.scl(com.bumptech.glide.AppHelpers.gameApp.d.getDensityBucket().value * 0.03F);
                    Vector32 yawAxis = controller.startPosition;
                    CameraAdapter camera = (CameraAdapter) controller.camera;
                    // libGDX Camera.rotate takes degrees; x turns about the startPosition axis and
                    // y about the endPosition axis, matching the position rotation below.
                    camera.camera.rotate(delta.x, yawAxis.x, yawAxis.y, yawAxis.z);
                    Vector32 pitchAxis = controller.endPosition;
                    camera.camera.rotate(delta.y, pitchAxis.x, pitchAxis.y, pitchAxis.z);
                    Vector32 position = camera.getPosition();
                    // Rotating the position by the same angles around the same axes makes the
                    // camera orbit rather than only turn in place.
                    position.rotate(controller.startPosition, delta.x);
                    position.rotate(controller.endPosition, delta.y);
                    camera.setPosition(position);
                    camera.updateCamera();
                    Point2D point = gesture.centroidState.position;
                    // Stores the gesture centroid on the controller.
                    controller.point.setFrom(point);
                    // The snapshot is filled after the camera moved: position, view direction in
                    // its scale field and up vector in its pivot field.
                    ModelTransform snapshot = controller.transform;
                    snapshot.position.set(position);
                    snapshot.scale.set(camera.getDirection());
                    snapshot.pivot.set(camera.getUp());
                }
                return;
            }
            case 4:
                InnerAnimator.handleModeEvent((InnerAnimator) target,   (ModeEvent) $obj);
                 break;
             case 2:
                MatrixCallbackObj.runCallback((MatrixCallbackObj) target,   (GestureState) $obj);
                 break;
             case 6: {
                ArCameraController controller = (ArCameraController) target;
                SurfaceSize size = (SurfaceSize) $obj;
                // Both sizes are clamped to at least 1 before truncation, so a zero or negative
                // surface still yields a 1-pixel viewport; e.g. 0 by 720.5 gives 1 by 720.
                int width = (int) Math.max(size.width, 1.0F);
                int height = (int) Math.max(size.height, 1.0F);
                Gdx.gl.glViewport(0, 0, width, height);
                // Listeners of viewportResized receive the clamped integer size, not the raw
                // surface size.
                EventHub.viewportResized.dispatch(new Point2D(width, height));
                return;
            }
            case 7: {
                SceneCameraProvider provider = (SceneCameraProvider) target;
                Point2D size = (Point2D) $obj;
                int width = (int) size.x;
                int height = (int) size.y;
                CameraSource source = provider.sceneCamera;
                // With no scene camera the resize is dropped.
                if (source != null) {
                    CameraAdapter adapter = (CameraAdapter) source;
                    Camera camera = adapter.camera;
                    // The current viewport is truncated before comparing, so an unchanged size
                    // skips the FOV and camera update; e.g. a width of 1080.0 against size.x
                    // 1080.7 counts as equal.
                    if (width != (int) camera.viewportWidth || height != (int) camera.viewportHeight) {
                        float viewportWidth = camera.viewportWidth = width;
                        float viewportHeight = camera.viewportHeight = height;
                        // the field of view is only recomputed outside of these modes
                        if (ModeManager.getInstance().getCurrentMode() != CalibrationMode.INSTANCE
                                && ModeManager.getInstance().getCurrentMode() != CalibrationPreviewMode.INSTANCE
                                && ModeManager.getInstance().getCurrentMode() != ModeEditor.INSTANCE
                                && ModeManager.getInstance().getCurrentMode() != ModeViewer.INSTANCE) {
                            // computeFOV gets the new width and height; the result is applied
                            // through a PerspectiveCameraAdapter, which the cast requires source
                            // to be.
                            float fov = (float) CameraManipulator.computeFOV(viewportWidth, viewportHeight);
                            ((PerspectiveCameraAdapter) source).setFieldOfView(fov);
                        }
                        // Runs whenever the size changed, whether or not the field of view was
                        // recomputed.
                        adapter.updateCamera();
                    }
                }
                return;
            }
             case 5:
                PolygonActor.dispatchSourceChanged((PolygonActor) target,   (Void) $obj);
                 break;
             case 10:
                ObjectInteractionController.onPositionEvent((ObjectInteractionController) target,   ((SelectionContext) $obj));
                 break;
             case 13:
                EditorSession.handleResize((EditorSession) target,   (Point2D) $obj);
                 break;
             case 14:
                IntersectionComponent.onIntersection((IntersectionComponent) target,   (SceneNode) $obj);
                 break;
             default:
                // Reached by any kind without its own case.
                TransformComponent.applyTransform((TransformComponent) target,   (Matrix42) $obj);

        }
    }

}
