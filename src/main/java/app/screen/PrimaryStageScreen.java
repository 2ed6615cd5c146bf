/*
 * Full-screen scene that keeps the EditorSession paused from construction until onLeave, which
 * disposes the ReflectionController, clears the frame handler and unpauses. Each frame, act
 * advances the presenter's stage by the graphics delta time and draw renders that stage, then the
 * reflection.
 */
package app.screen;

import android.support.v4.media.session.FrameHandler;

import com.badlogic.gdx.Gdx;

import app.container.ScreenContainer;
import app.display.BaseScreen;
import app.scene3.EditorSession;
import geometry.Point2D;
import app.gesture.CanvasStage;
import app.render.reflection.ReflectionController;
import app.registry.ScreenRegistry;

public final class PrimaryStageScreen extends BaseScreen {
    public final FrameHandler frameHandler = new FrameHandler(10, 0);
    public final ReflectionController presenter = new ReflectionController();
    /**
     * Registered during class initialization; factory kind 0 maps back to a new instance of this
     * class in ScreenFactory.transform.
     */
    public static final int screenId = ScreenRegistry.register(new ScreenFactory(0));

    public PrimaryStageScreen() {
        EditorSession.getInstance().paused = true;
    }

    @Override
    public final void onLeave() {
        // Disposing and deactivating the presenter happens before unpausing the session and before
        // the base class's onLeave runs.
        this.presenter.dispose();
        this.presenter.active = false;
        this.frameHandler.clear();
        EditorSession.getInstance().paused = false;
        super.onLeave();
    }

    @Override
    public final boolean isTransparent() {
        return false;
    }

    @Override
    public final ScreenContainer getFrameHandler() {
        return this.frameHandler;
    }

    @Override
    public final int getScreenId() {
        return screenId;
    }

    /**
     * presenter.stage must hold a CanvasStage, or the cast throws ClassCastException; the stage is
     * drawn before the reflection, so the reflection lands on top.
     */
    @Override
    public final void draw() {
        ((CanvasStage) this.presenter.stage).draw();
        this.presenter.drawReflection();
    }

    @Override
    public final void act() {
        ((CanvasStage) this.presenter.stage).act(Gdx.graphics.getDeltaTime());
    }

    @Override
    public final void resize(Point2D point2D) {
        // Casting truncates toward zero, e.g. 1080.9 becomes 1080; the final true in the viewport
        // update recentres the camera.
        int width = (int) point2D.x;
        int height = (int) point2D.y;
        CanvasStage stage = (CanvasStage) this.presenter.stage;
        stage.getViewport().update(width, height, true);
        stage.resizeOverlay();
    }
}
