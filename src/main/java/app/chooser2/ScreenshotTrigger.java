/*
 * Starts a screenshot when an open flag arrives: the controller enters WAITING_RESULT, then either
 * an internal editor command is queued or a start event is posted, depending on the internal
 * screenshot setting. False values do nothing.
 */
package app.chooser2;

import app.command.Command;
import app.command2.EditorCommand;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import io.reactivex.rxjava3.functions.Consumer;

public final class ScreenshotTrigger implements Consumer {
    public final ScreenshotController controller;

    public ScreenshotTrigger(ScreenshotController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Object value) {
        boolean isOpen = ((Boolean) value).booleanValue();
        if (isOpen) {
            CaptureState waitingState = CaptureState.WAITING_RESULT;
            ScreenshotController controller = this.controller;

            // The state is set before either capture path starts.
            ScreenshotController.setState(controller, waitingState);

            if (ModelConfiguration.areInternalScreenshotsEnabled) {
                Command command = new EditorCommand(4);
                command.priority = 1;
                command.enqueue();
            } else {
                controller.post(new ScreenshotStarted(controller));
            }
        }
    }
}
