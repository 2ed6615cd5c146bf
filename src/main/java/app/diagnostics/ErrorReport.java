/*
 * Carries a throwable plus flags that decide how it is reported; send and report both call
 * reportError, which does nothing for a null throwable.
 */
package app.diagnostics;

import app.core.ServiceLocator;

public final class ErrorReport {
    public boolean printStack;
    public boolean sendRemotely;
    public String tag;
    /** The text shown for the error, in place of the throwable's own. */
    public String message;
    public boolean canRetry = true;
    /** Whether the shown error pops up as a toast. */
    public boolean showToast = true;
    public final Throwable throwable;
    public final int timeoutMillis = 8000;
    public final ReportMode type;

    public ErrorReport(ReportMode reportMode, Throwable th) {
        this.type = reportMode;
        this.throwable = th;
        // Both flags start on, so a fresh report is sent remotely and printed unless a caller
        // clears them.
        this.sendRemotely = true;
        this.printStack = true;
    }

    public final void reportError() {
        Throwable th = this.throwable;
        if (th != null) {
            if (this.sendRemotely) {
                // printStack is forwarded here as well, so clearing it changes the remote call,
                // not just the local trace below.
                ServiceLocator.getAppImplementation().reportException(this.printStack, th);
            }
            if (this.printStack) {
                th.printStackTrace();
            }
        }
    }

    public final void send() {
        reportError();
    }

    public final void report() {
        reportError();
    }
}
