/*
 * Wraps a single ErrorReport and fronts the DebugLogs singleton. The static factories all return
 * an instance built by DebugLogs, most as a displayed error, and userError then turns remote
 * sending off on that result. The instance methods either add text to the report's tag or send
 * project and part details along with the crash logs.
 */
package app.diagnostics;

import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.server.BasePart;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * An error report as the screens handle it: the report that is shown or sent, built by DebugLogs
 * (SILENT or DISPLAYED), plus static access to DebugLogs under the names its callers use.
 */
public final class ErrorReport2 {
    /**
     * The five static names all hold the same DebugLogs.INSTANCE, so any of them reaches one
     * object.
     */
    public static final DebugLogs Companion = DebugLogs.INSTANCE;
    public static final DebugLogs companion = DebugLogs.INSTANCE;
    public static final DebugLogs INSTANCE = DebugLogs.INSTANCE;
    public static final DebugLogs debugLogs = DebugLogs.INSTANCE;
    public static final DebugLogs logs = DebugLogs.INSTANCE;

    /**
     * The report itself; the other fields are the names under which callers read it.
     */
    public final ErrorReport report;
    public final ErrorReport error;
    public final ErrorReport errorReport;
    public final ErrorReport state;
    public final ErrorReport details;
    public final ErrorReport event;
    public final ErrorReport info;
    public final ErrorReport type;
    public final ErrorReport message;
    public final ErrorReport payload;
    public final ErrorReport throwable;
    public final ErrorReport reporter;
    public final ErrorReport sender;
    public final ErrorReport content;

    public ErrorReport2(ReportMode mode, Throwable throwable) {
        // One ErrorReport is created here and all fourteen instance fields point to it, so a
        // change to report.tag or report.sendRemotely shows through each name.
        this.report = new ErrorReport(mode, throwable);
        this.error = report;
        this.errorReport = report;
        this.state = report;
        this.details = report;
        this.event = report;
        this.info = report;
        this.type = report;
        this.message = report;
        this.payload = report;
        this.throwable = report;
        this.reporter = report;
        this.sender = report;
        this.content = report;
    }

    /**
     * Names the documents that were still waiting when the report was made.
     */
    /**
     * Sends the project's details with the crash logs, so that the report can be followed up with
     * the project it was about.
     */
    public void attachProject(Project project) {
        // Inside the lambda, logs is the list DebugLogs passes in, which shadows the static logs
        // field.
        DebugLogs.INSTANCE.sendWithCrashLogs(logs -> {
            DebugLogs.INSTANCE.logProjectDetails(logs, project, false);
            return Unit.INSTANCE;
        });
    }

    /** Sends the parts the report is about with the crash logs, as attachProject does. */
    public void withParts(List<BasePart<?, ?>> parts) {
        DebugLogs.INSTANCE.sendWithCrashLogs(logs -> {
            DebugLogs.INSTANCE.logParts(logs, parts, false);
            return Unit.INSTANCE;
        });
    }

    /** The same as withParts, under the name the part removal uses. */
    public void addExtras(List<BasePart<?, ?>> parts) {
        withParts(parts);
    }

    /**
     * Appends to the tag with a space: a null tag becomes "a", then "a b" after adding "b"; a null
     * argument added to an existing tag appends the text null.
     */
    public void pendingDownloads(String downloads) {
        report.tag = report.tag == null ? downloads : report.tag + " " + downloads;
    }

    /** Adds a line about what failed to the report's tag, as pendingDownloads does. */
    public void addInfo(String info) {
        pendingDownloads(info);
    }

    /** Records the url the report is about in its tag, as pendingDownloads does. */
    public void withUrl(String url) {
        pendingDownloads(url);
    }

    /**
     * from, wrap, fromThrowable, forError and displayedError make the same DebugLogs call and are
     * interchangeable.
     */
    public static ErrorReport2 from(Throwable throwable) {
        return DebugLogs.INSTANCE.displayedError(throwable);
    }

    public static ErrorReport2 wrap(Throwable throwable) {
        return DebugLogs.INSTANCE.displayedError(throwable);
    }

    public static ErrorReport2 fromThrowable(Throwable throwable) {
        return DebugLogs.INSTANCE.displayedError(throwable);
    }

    public static ErrorReport2 forError(Throwable throwable) {
        return DebugLogs.INSTANCE.displayedError(throwable);
    }

    public static ErrorReport2 forInternal(Throwable throwable) {
        // Goes through internalError, which is the same displayedError call as from.
        return internalError(throwable);
    }

    /**
     * The only factory that builds a silent report rather than a displayed one.
     */
    public static ErrorReport2 silentError(Throwable throwable) {
        return DebugLogs.INSTANCE.silentError(throwable);
    }

    public static ErrorReport2 displayedError(Throwable throwable) {
        return DebugLogs.INSTANCE.displayedError(throwable);
    }

    /**
     * An error the user caused: shown, not sent.
     */
    public static ErrorReport2 userError(Throwable throwable) {
        ErrorReport2 result = DebugLogs.INSTANCE.displayedError(throwable);
        // Set on the report after DebugLogs builds it, so this overrides whatever the displayed
        // error started with.
        result.report.sendRemotely = false;
        return result;
    }

    /**
     * An error of the app itself: shown and sent.
     */
    public static ErrorReport2 internalError(Throwable throwable) {
        return DebugLogs.INSTANCE.displayedError(throwable);
    }

    /**
     * sendLogs and sendWithCrashLogs pass the function straight to DebugLogs; attachProject and
     * withParts use the second one.
     */
    public static void sendLogs(Function1<? super List<String>, Unit> function) {
        DebugLogs.INSTANCE.sendLogs(function);
    }

    public static void sendWithCrashLogs(Function1<? super List<String>, Unit> function) {
        DebugLogs.INSTANCE.sendWithCrashLogs(function);
    }
}
