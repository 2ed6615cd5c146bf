/*
 * Error callback bound to a ToolboxController, where kind picks the reaction. Kind 0 calls
 * setOpened(false, true, null), and any other kind calls setVisible(false, true). Both then wrap
 * the exception as a silent error and report it to the app implementation from the ServiceLocator.
 * The failure is recorded without being rethrown.
 */
package app.configurator5;

import app.command.ErrorListener;
import app.core.AppController;
import app.core.ServiceLocator;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.core.AppImplementation;

import checks.Checks;

public final class FailureListener implements ErrorListener {
    public final ToolboxController owner;
    public final int kind;

    public FailureListener(ToolboxController toolboxController, int kind) {
        this.kind = kind;
        this.owner = toolboxController;
    }

    @Override
    public final void onError(Exception e) {
        switch (this.kind) {
            // The toolbox state changes before the report, so the UI is already reset if reporting
            // throws.
            case 0:
                ToolboxController toolboxController = this.owner;
                Checks.paramNotNull(toolboxController, "this$0");
                toolboxController.setOpened(false, true, null);
                AppController.Companion.getClass();
                AppImplementation appImplementation = ServiceLocator.getAppImplementation();
                ErrorReport2.Companion.getClass();
                appImplementation.report(DebugLogs.silentError(e).error);
                break;
            default:
                ToolboxController toolboxController2 = this.owner;
                Checks.paramNotNull(toolboxController2, "this$0");
                toolboxController2.setVisible(false, true);
                AppController.Companion.getClass();
                AppImplementation appImplementation2 = ServiceLocator.getAppImplementation();
                ErrorReport2.Companion.getClass();
                appImplementation2.report(DebugLogs.silentError(e).error);
                break;
        }
    }
}
