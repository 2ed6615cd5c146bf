/*
 * Base for scenes with four abstract lifecycle hooks, plus one orthographic camera created once
 * when the class initializes and shared by every scene.
 */
package app.scene.base;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.bumptech.glide.AppHelpers;

import app.render2.CameraAdapter;
import app.render2.OrthographicCameraAdapter;
import game.core.PlatformInfo;

public abstract class BaseScene {

    /** Disposes the background's resources. */
    public abstract void onCreate();

    /** Pauses: drops what the next onRender builds again. */
    public abstract void onShow();

    /** Resumes: builds what is missing. */
    public abstract void onRender();

    public abstract void onResize();

    public static final OrthographicCameraAdapter sceneCamera =
            (OrthographicCameraAdapter) AppHelpers.createService(OrthographicCameraAdapter.class);

    public static void setupCamera() {
        PlatformInfo platformInfo = AppHelpers.gameApp.d;
        float screenWidth = platformInfo.getScreenWidth();
        float screenHeight = platformInfo.getScreenHeight();
        CameraAdapter camera = BaseScene.sceneCamera;
        ((OrthographicCamera) camera.camera).setToOrtho(false, screenWidth, screenHeight);
        // For a 1080 by 1920 screen, setToOrtho places the camera at (540, 960) and this call
        // passes (-540, -960).
        camera.translateXY(-(platformInfo.getScreenWidth() / 2.0f), -(platformInfo.getScreenHeight() / 2.0f));
        camera.updateCamera();
    }
}
