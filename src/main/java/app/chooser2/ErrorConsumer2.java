package app.chooser2;

/**
 * Forwards each stream error to the controller as a ScreenshotErrorTask.
 */
public final class ErrorConsumer2 implements ze.f_2 {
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
