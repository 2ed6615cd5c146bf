/*
 * Holds camera-related state for the model placement screen: a floor grid that starts hidden, two
 * direction vectors and an active flag. ModelLoader sets and clears these, and the controller
 * keeps its own copy of the latest model transform. As a TransformListener it copies position,
 * scale and pivot from each reported transform and ignores removals.
 */
package app.scene;

import geometry.Point2D;
import app.input.gesture.MultiTouchPanGesture;
import app.observable.EmptySubject;
import app.scene.base.TransformListener;
import app.scene4.DispatchListener;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.SceneScaleHandler;
import furniture.model.ModelTransform;
import scene.floor.FloorGrid;
import vector.Vector32;
import viewer.SceneCamera;

public final class CameraController implements TransformListener {

    public final FloorGrid pelleRix;
    public Vector32 startPosition;
    public Vector32 endPosition;
    public boolean active;
    public final EmptySubject subject;
    public final Point2D point;
    public final SceneCamera camera;
    public final ModelTransform transform;
    /**
     * Created at field initialisation, so the exact instance registered below is the one
     * ModelLoader.dispose can remove.
     */
    public final DispatchListener panListener = new DispatchListener(this, 12);

    public CameraController(SceneScaleHandler scaleHandler) {
        this.point = new Point2D(0.0F, 0.0F);
        this.camera = scaleHandler.getCamera();
        this.pelleRix = new FloorGrid(FloorGrid.WHITE);
        this.active = false;
        this.pelleRix.hide();
        this.startPosition = null;
        this.endPosition = null;
        this.subject = new EmptySubject();
        this.transform = new ModelTransform();
        // Subscribing in the constructor means every new controller adds another listener to the
        // shared pan-gesture bus; ModelLoader removes it again when it is disposed.
        MultiTouchPanGesture.eventBus.register(panListener);
    }

    @Override
    public void onTransformChanged(ModelTransform transform) {
        // Values are copied into the controller's own transform, so later changes to the sender's
        // object are not seen until the next notification.
        this.transform.position.set(transform.position.x, transform.position.y, transform.position.z);
        this.transform.scale.set(transform.scale.x, transform.scale.y, transform.scale.z);
        this.transform.pivot.set(transform.pivot.x, transform.pivot.y, transform.pivot.z);
    }

    @Override
    public void onTransformRemoved(ModelTransform transform) {

    }
}
