/*
 * Builds the perspective scene camera as a service, aims it from (2000, 2000, 2000) at the origin,
 * then hooks it into the event hub, the engine update loop, a manipulator and the Referencer,
 * which gets this provider. Through the transform callbacks a ModelTransform is the exchange
 * format for the camera's pose: a changed transform is written into the camera and a removed one
 * is filled from it.
 */
package app.scene.camera;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.bumptech.glide.AppHelpers;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraManipulator;

import app.render2.CameraAdapter;
import app.render2.PerspectiveCameraAdapter;
import app.render4.TaskDispatcher;
import app.scene.base.TransformListener;
import app.scene4.DispatchListener;
import furniture.model.ModelTransform;
import app.hub.EventHub;
import lifecycle.EngineEvent;
import vector.Vector32;
import viewer.SceneCamera;

/**
 * Owns the perspective scene camera, exposes it as a TransformListener and copies its pose to and
 * from a ModelTransform.
 */
public final class SceneCameraProvider implements TransformListener {

    public final Vector32 applyState;
    public final SceneCamera sceneCamera;
    public final CameraManipulator manipulator;

    public SceneCameraProvider() {
        Vector32 camEyePosition = new Vector32(2000f, 2000f, 2000f);
        applyState = new Vector32(0.0f, 0.0f, 0.0f);
        float vpW = AppHelpers.gameApp.d.getScreenWidth();
        float vpH = AppHelpers.gameApp.d.getScreenHeight();
        // The field of view is derived from the screen size by CameraManipulator before the camera
        // exists.
        float fov = (float) CameraManipulator.computeFOV(vpW, vpH);

        this.sceneCamera = (SceneCamera) AppHelpers.createService(SceneCamera.class);

        // The one service object is used through both adapter types, so it must be a CameraAdapter
        // and a PerspectiveCameraAdapter or the casts throw.
        CameraAdapter adapter = (CameraAdapter) sceneCamera;
        adapter.setPosition(camEyePosition);
        PerspectiveCameraAdapter perspectiveAdapter = (PerspectiveCameraAdapter) sceneCamera;
        perspectiveAdapter.setFieldOfView(fov);
        Camera camera = adapter.camera;
        camera.viewportWidth = vpW;
        camera.viewportHeight = vpH;
        camera.lookAt(0.0f, 0.0f, 0.0f);
        ((PerspectiveCamera) perspectiveAdapter.camera).near = 200.0f;
        ((PerspectiveCamera) perspectiveAdapter.camera).far = 500000.0f;
        // Called once after position, field of view, viewport, direction and the 200 to 500000
        // clip range are all set.
        adapter.updateCamera();

        // Listeners are registered only after the camera is fully configured, and the Referencer
        // gets this provider last.
        EventHub.listeners.add(new DispatchListener(this, 7));
        EngineEvent.UPDATE.register(new TaskDispatcher(sceneCamera, 2));
        manipulator = new CameraManipulator(sceneCamera);
        Referencer.getInstance().setCameraProvider(this);
    }

    /**
     * The transform's scale field carries the view direction, pivot the up vector and angle the
     * field of view.
     */
    @Override
    public final void onTransformChanged(ModelTransform transform) {
        SceneCamera sceneCamera = this.sceneCamera;
        if (sceneCamera != null) {
            CameraAdapter adapter = (CameraAdapter) sceneCamera;
            Camera camera = adapter.camera;
            camera.position.set(transform.position.x, transform.position.y, transform.position.z);
            camera.direction.set(transform.scale.x, transform.scale.y, transform.scale.z);
            adapter.setUpComponents(transform.pivot.x, transform.pivot.y, transform.pivot.z);
            ((PerspectiveCameraAdapter) sceneCamera).setFieldOfView(transform.angle);
        }
    }

    /**
     * Reverse of onTransformChanged: fills the transform from the camera with the same field
     * mapping.
     */
    @Override
    public final void onTransformRemoved(ModelTransform transform) {
        SceneCamera sceneCamera = this.sceneCamera;
        if (sceneCamera != null) {
            CameraAdapter adapter = (CameraAdapter) sceneCamera;
            Vector32 position = adapter.getPosition();
            Vector32 direction = adapter.getDirection();
            Vector32 up = adapter.getUp();
            transform.position.set(position.x, position.y, position.z);
            transform.scale.set(direction.x, direction.y, direction.z);
            transform.pivot.set(up.x, up.y, up.z);
            transform.angle = ((PerspectiveCamera) ((PerspectiveCameraAdapter) sceneCamera).camera).fieldOfView;
        }
    }
}
