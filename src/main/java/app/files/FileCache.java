/*
 * File cache rooted at the app's files directory, which is created before the base class receives
 * it. It deletes paths with a shell rm -r and falls back to FileAppBase.delete when that throws.
 * It also clears the internal and external cache directories through Model.files(), looks up
 * documents by id in the data layer, and decides from debug settings whether a real download is
 * needed.
 */
package app.files;

import app.cache2.FileAppBase;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.helpers.AppUtils;
import app.intersection.SceneTools;
import app.launch.BugReportManager;
import android.content.Context;

import checks.Checks;

import com.talrerel.osmose.android.TalrerelApplication;
import com.talrerel.osmose.core.model.application.FileApp;
import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.objects.server.Document;

import streams.StreamDrainer;

import app.android.util.CollectionUtils;

import java.io.File;
import java.io.InputStream;

public class FileCache extends FileAppBase implements Cache {
    public static final FilePaths companion = new FilePaths(null);
    public final Context context;

    public FileCache(Context context) {
        super(createFilesDirectory(context));
        this.context = context;
    }

    /**
     * Static because it runs inside the super call, before any field exists; the directory is
     * handed on whether or not mkdirs succeeds.
     */
    private static File createFilesDirectory(Context context) {
        Checks.checkParameter(context, "context");
        companion.getClass();
        File filesDirectory = FilePaths.getFilesDirectory(context);
        if (!filesDirectory.exists()) {
            filesDirectory.mkdirs();
        }
        return filesDirectory;
    }

    @Override
    public void clearFileCache() {
        FileApp files = Model.files();
        files.delete(this.context.getCacheDir().getAbsolutePath());
        File externalCacheDir = this.context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and then only the
        // internal cache is cleared.
        if (externalCacheDir != null) {
            Model.files().delete(externalCacheDir.getAbsolutePath());
        }
    }

    @Override
    public final Document documentForId(long id) {
        DataLayer.Companion.getClass();
        // The numeric id is converted to the data layer's key, and the first match is returned, or
        // null when there is none.
        return CollectionUtils.firstOrNull(DataAccess.getDocumentData().findById(SceneTools.toIdKey(id)));
    }

    // Removes the path with "rm -r", falling back to the base implementation if that fails
    @Override
    public final void delete(String path) {
        Checks.checkParameter(path, "file");
        File file = new File(path);
        // A path that does not exist is left alone and no process is started.
        if (file.exists()) {
            Runtime runtime = Runtime.getRuntime();
            try {
                // With sh -c, "--" fills $0 and the path becomes $1, so the path reaches rm as one
                // quoted argument instead of being parsed as shell text.
                Process process = runtime.exec(new String[]{"sh", "-c", "rm -r \"$1\"", "--", path});
                InputStream errorStream = process.getErrorStream();
                Checks.checkValue(errorStream, "getErrorStream(...)");
                // Both output streams are drained on their own threads so the process cannot stall
                // on a full pipe before waitFor returns.
                new StreamDrainer(errorStream).start();
                InputStream inputStream = process.getInputStream();
                Checks.checkValue(inputStream, "getInputStream(...)");
                new StreamDrainer(inputStream).start();
                // Blocks until rm exits. Its exit status is not inspected, so the fallback runs
                // only when an exception is thrown, including interruption while waiting.
                process.waitFor();
            } catch (Exception e) {
                ErrorReport2.companion.getClass();
                DebugLogs.silentError(e).type.reportError();
                super.delete(path);
            }
        }
    }

    @Override
    public final boolean needsRealDownload() {
        // A real download is needed unless a shared reference exists and debug mode is on; for
        // example, debugMode false gives true at once.
        if (AppUtils.getSharedRef() == null || !BugReportManager.debugMode) {
            return true;
        }
        TalrerelApplication.ensureInitialized();
        // In debug mode with a shared reference, the answer is the opposite of
        // BugReportManager.enabled, read after the application is initialized.
        return !BugReportManager.enabled;
    }
}
