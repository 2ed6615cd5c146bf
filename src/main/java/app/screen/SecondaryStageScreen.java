/*
 * Full-screen scene run by ModeTask variant 0 that keeps the EditorSession paused from
 * construction until onLeave, which disposes the task, clears the frame handler and then unpauses.
 * Each frame, act advances the task's stage by the graphics delta time and draw renders that stage
 * alone.
 */
package app.screen;

import android.support.v4.media.session.FrameHandler;

import com.badlogic.gdx.Gdx;

import app.container.ScreenContainer;
import app.display.BaseScreen;
import app.scene3.EditorSession;
import geometry.Point2D;
import app.gesture.CanvasStage;
import app.registry.ScreenRegistry;
import app.tasks.ModeTask;

public final class SecondaryStageScreen extends BaseScreen {
    public final FrameHandler frameHandler = new FrameHandler(10, 0);
    public final ModeTask presenter = new ModeTask(0);
    /**
     * Registered during class initialization; ScreenFactory kind 1 builds this class.
     */
    public static final int screenId = ScreenRegistry.register(new ScreenFactory(1));

    public SecondaryStageScreen() {
        EditorSession.getInstance().paused = true;
    }

    @Override
    public final void onLeave() {
        // Disposing the task and clearing frames come before unpausing the session and before the
        // base class's onLeave.
        this.presenter.dispose();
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
     * presenter.stage must hold a CanvasStage, or this cast and the ones in act and resize throw
     * ClassCastException.
     */
    @Override
    public final void draw() {
        ((CanvasStage) this.presenter.stage).draw();
    }

    @Override
    public final void act() {
        ((CanvasStage) this.presenter.stage).act(Gdx.graphics.getDeltaTime());
    }

    @Override
    public final void resize(Point2D point2D) {
        // Truncation drops fractions, e.g. 720.5 becomes 720; true in the viewport update
        // recentres the camera.
        int width = (int) point2D.x;
        int height = (int) point2D.y;
        CanvasStage stage = (CanvasStage) this.presenter.stage;
        stage.getViewport().update(width, height, true);
        stage.resizeOverlay();
    }
}
