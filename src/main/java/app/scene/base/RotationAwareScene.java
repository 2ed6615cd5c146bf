/*
 * Points the shared scene camera up or down depending on the orientation setting, the device
 * rotation and whether the editor session is ready.
 */
package app.scene.base;

import com.badlogic.gdx.Gdx;
import com.bumptech.glide.AppHelpers;

import app.render2.CameraAdapter;
import app.scene3.EditorSession;
import shading.BatchRenderer;
import game.core.PlatformInfo;
import app.services.Orientation;

public abstract class RotationAwareScene extends BaseScene {
    public void updateUpDirection(BatchRenderer event) {
        PlatformInfo platformInfo = AppHelpers.gameApp.d;
        // the up vector is flipped when the device is turned upside down for its orientation
        boolean upsideDown = platformInfo.getOrientation() == Orientation.Portrait
                && (EditorSession.isReady() && Gdx.input.getRotation() == 180
                        || !EditorSession.isReady() && Gdx.input.getRotation() == 270)
                || platformInfo.getOrientation() == Orientation.Landscape
                && (EditorSession.isReady() && Gdx.input.getRotation() == 270
                        || !EditorSession.isReady() && Gdx.input.getRotation() == 180);
        CameraAdapter camera = BaseScene.sceneCamera;
        // && binds before ||, so Portrait flips at rotation 180 once the session is ready or 270
        // before it, and Landscape flips at 270 ready or 180 before; every other case keeps up as
        // +y.
        if (upsideDown) {
            camera.setUpComponents(0.0f, -1.0f, 0.0f);
        } else {
            camera.setUpComponents(0.0f, 1.0f, 0.0f);
        }
        camera.updateCamera();
    }
}
