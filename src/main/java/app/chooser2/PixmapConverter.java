/*
 * Wraps a captured pixmap in a new ProjectPersistState, posts a NamingUpdater holding that same
 * state to the canvas, and returns the state.
 */
package app.chooser2;

import com.badlogic.gdx.graphics.Pixmap;
import io.reactivex.rxjava3.functions.Function;
import app.configurator.ProjectPersistState;

public final class PixmapConverter implements Function<Pixmap, ProjectPersistState> {

    public final ScreenshotController canvas;

    public PixmapConverter(ScreenshotController canvas) {
        this.canvas = canvas;
    }

    @Override
    public ProjectPersistState apply(Pixmap pixmap) {
        final ProjectPersistState inProgress = new ProjectPersistState(pixmap);
        canvas.post(new NamingUpdater(canvas, inProgress));
        return inProgress;
    }
}
