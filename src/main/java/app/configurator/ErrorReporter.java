package app.configurator;

import app.core.AppController;
import app.core.ServiceLocator;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport;
import app.diagnostics.ErrorReport2;
import app.errors.LongRetryException;
import app.errors.ShortRetryException;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;

import errors.ValidationException;

/**
 * Reports a throwable, then passes it on to the delegate.
 */
public final class ErrorReporter implements ze.f_2 {
    public final ze.f_2 delegate;

    public ErrorReporter(ze.f_2 consumer) {
        this.delegate = consumer;
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Throwable th = (Throwable) obj;
        ue.a_2.q(th, "throwable");
        ErrorReport2.Companion.getClass();
        ErrorReport2 displayedError = DebugLogs.displayedError(th);
        Class<?> cls = th.getClass();
        ErrorReport errorReport = displayedError.report;
        Strings strings = null;
        // Matching is on the exact class, so subclasses of these exceptions get no special tag.
        if (ue.a_2.g(cls, ShortRetryException.class)) {
            // This case is not sent remotely and is tagged as needing an app update.
            errorReport.sendRemotely = false;
            strings = Strings.ERROR_PROJECT_VERSION_NEEDS_APP_UPDATE;
        } else if (ue.a_2.g(cls, LongRetryException.class)) {
            strings = Strings.ERROR_PROJECT_VERSION_UNREADABLE;
        } else if (ue.a_2.g(cls, ValidationException.class)) {
            strings = Strings.ERROR_PROJECT_INVALID;
        }
        // Any other throwable keeps the tag set by displayedError.
        if (strings != null) {
            String text = Model.instance().text(strings);
            ue.a_2.p(text, "text(...)");
            errorReport.tag = text;
        }
        AppController.Companion.getClass();
        ServiceLocator.getAppImplementation().reportError(errorReport);
        // The delegate runs only after reporting, and it runs even when no tag was set.
        this.delegate.accept(th);
    }
}
