/*
 * Screen that turns a CameraController on for its lifetime. The constructor adds the controller to
 * the scene controller's pending listeners, shows its floor grid and derives two floor-plane
 * directions from the camera. dispose reverses each step and also removes the pan listener that
 * the controller put on the shared gesture bus. The screen is not persistent.
 */
package app.scene;

import app.collections.ObjectList;
import app.input.gesture.MultiTouchPanGesture;
import geometry.Point2D;
import app.render2.CameraAdapter;
import app.scene.base.SceneComponent;
import app.scene2.SceneController2;
import app.registry.ScreenRegistry;
import app.display.BaseScreen;
import app.screen.ScreenFactory;
import vector.Vector32;

public final class ModelLoader extends BaseScreen {

    public static final int SCREEN_ID = ScreenRegistry.register(new ScreenFactory(7));

    public final ObjectList elements;
    public final CameraController cameraController;
    public final SceneController2 controller;

    public ModelLoader(SceneController2 controller) {
        this.controller = controller;
        this.elements = new ObjectList(2);
        this.cameraController = new CameraController(controller.scaleHandler);
        controller.pendingListeners.add(cameraController);
        cameraController.active = true;
        cameraController.pelleRix.show();

        // Horizontal view direction and its perpendicular on the floor plane
        Vector32 direction = ((CameraAdapter) this.cameraController.camera).getDirection();
        // Dropping y and renormalising keeps only the horizontal heading; for example,
        // (0.6,-0.8,0) becomes (0.6,0,0) and then (1,0,0).
        direction.y = 0.0F;
        direction.nor();
        cameraController.startPosition = new Vector32(direction);
        Vector32 upVector = new Vector32(Vector32.UP);
        // startPosition is copied before cross is applied to direction. For example, (1,0,0) ×
        // (0,1,0) gives (0,0,1), perpendicular to the heading on the floor.
        direction.cross(upVector);
        cameraController.endPosition = new Vector32(direction);
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void dispose() {
        // Teardown mirrors the constructor and also releases the controller's bus registration
        // before the base dispose.
        controller.pendingListeners.remove(cameraController);
        MultiTouchPanGesture.eventBus.removeListener(cameraController.panListener);
        cameraController.active = false;
        cameraController.pelleRix.hide();
        cameraController.startPosition = null;
        cameraController.endPosition = null;
        super.dispose();
    }

    @Override
    public void onTouch(Point2D point) {

    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public SceneComponent getElements() {
        return elements;
    }

    @Override
    public int getScreenId() {
        return SCREEN_ID;
    }
}
