/*
 * A scene whose lifecycle callbacks all do nothing, so it draws no background.
 */
package background;

import app.scene.base.BaseScene;

/** No background: the engine draws the camera image itself. */
public final class BackgroundNone extends BaseScene {

    @Override
    public void onCreate() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onRender() {
    }

    @Override
    public void onResize() {
    }
}
