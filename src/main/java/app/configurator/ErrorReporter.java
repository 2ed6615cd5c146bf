/*
 * RxJava error Consumer that builds a report for a throwable through DebugLogs.displayedError. For
 * three known failure classes it tags the report with a localized message, then sends the report
 * through the app implementation. Finally it passes the throwable on to the wrapped consumer.
 */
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
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorReporter implements Consumer {
    public final Consumer delegate;

    public ErrorReporter(Consumer consumer) {
        this.delegate = consumer;
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Throwable th = (Throwable) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "throwable");
        ErrorReport2.Companion.getClass();
        ErrorReport2 displayedError = DebugLogs.displayedError(th);
        Class<?> cls = th.getClass();
        ErrorReport errorReport = displayedError.report;
        Strings strings = null;
        // Matching is by exact class, so subclasses of these exceptions get no tag.
        if (kotlin.jvm.internal.Intrinsics.areEqual(cls, ShortRetryException.class)) {
            // The only case that clears sendRemotely.
            errorReport.sendRemotely = false;
            strings = Strings.ERROR_PROJECT_VERSION_NEEDS_APP_UPDATE;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(cls, LongRetryException.class)) {
            strings = Strings.ERROR_PROJECT_VERSION_UNREADABLE;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(cls, ValidationException.class)) {
            strings = Strings.ERROR_PROJECT_INVALID;
        }
        // Any other throwable keeps whatever tag displayedError gave the report.
        if (strings != null) {
            String text = Model.instance().text(strings);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "text(...)");
            errorReport.tag = text;
        }
        AppController.Companion.getClass();
        ServiceLocator.getAppImplementation().reportError(errorReport);
        // The delegate runs only after the report is sent, and it gets the original throwable.
        this.delegate.accept(th);
    }
}
