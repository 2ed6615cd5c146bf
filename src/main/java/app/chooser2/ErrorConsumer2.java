/*
 * Passes each received error to the screenshot controller. The Throwable is checked for null,
 * wrapped with the controller in a ScreenshotErrorTask, and run through controllerOp.
 */
package app.chooser2;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer2 implements Consumer {
    public final ScreenshotController controller;

    public ErrorConsumer2(ScreenshotController screenshotController) {
        this.controller = screenshotController;
    }

    @Override
    public void accept(Object obj) {
        Throwable e = (Throwable) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "it");
        ScreenshotController controller = this.controller;
        controller.controllerOp(new ScreenshotErrorTask(controller, e));
    }
}
