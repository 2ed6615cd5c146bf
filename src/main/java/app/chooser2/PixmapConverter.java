package app.chooser2;

import graphics.PixmapData;
import io.reactivex.rxjava3.functions.Function;
import screenshot.ScreenshotPerformed;

/**
 * Wraps a captured pixmap in a result that is returned at once, while naming is posted to run
 * later on the controller.
 */
public final class PixmapConverter implements Function<PixmapData, ScreenshotPerformed> {

    public final ScreenshotController canvas;

    public PixmapConverter(ScreenshotController canvas) {
        this.canvas = canvas;
    }

    @Override
    public ScreenshotPerformed apply(PixmapData pixmap) {
        final ScreenshotPerformed inProgress = new ScreenshotPerformed(pixmap);
        canvas.post(new NamingUpdater(canvas, inProgress));
        return inProgress;
    }
}
