/*
 * Filters file names in a crash report directory, with kind choosing the rule. Kind 0 accepts
 * names that begin with "event" and don't end in an underscore. Any other kind delegates to
 * CrashlyticsReportPersistence.b.
 */
package app.report;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

public final class ReportFileFilter implements FilenameFilter {
    public final int kind;

    public ReportFileFilter(int kind) {
        this.kind = kind;
    }

    public final boolean accept(File directory, String filename) {

        switch (this.kind) {
            case 0 -> {
                Charset charset = CrashlyticsReportPersistence.e;
                // For example, "event0001" passes, while "event0001_" and "session1" are rejected.
                return filename.startsWith("event") && !filename.endsWith("_");
            }
            default -> {
                return CrashlyticsReportPersistence.b(directory, filename);
            }
        }
    }
}
