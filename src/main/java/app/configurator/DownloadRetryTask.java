/*
 * Downloads one document with retries, then records the outcome. run() fetches the file through
 * DocumentCache when the task's key has a URL, marks the document downloaded in DataAccess and
 * reports its size to the callback. On failure, the shared RetryObservable.decider picks a policy.
 * The two continue policies mark the document ignored and still report its size, ERROR and SILENCE
 * rethrow, and any other policy waits ten seconds and loops. The finally block drops task and
 * callback, so the instance holds neither once run() ends.
 */
package app.configurator;

import app.android.util.Pair2;
import app.cache2.DocumentCache;
import app.cache2.DocumentKey;
import app.db2.DataAccess;
import app.loader.DocumentData;

public final class DownloadRetryTask implements Runnable {

    /**
     * When true, LOG_AND_CONTINUE and DEBUG_LOG_AND_CONTINUE are raised to ERROR, so a failed
     * download ends the run instead of being skipped.
     */
    public final boolean strict;

    public DownloadTask task;
    public ByteProgressListener callback;
    /**
     * Retries done so far; starts at 0, is passed to the decider and is capped at 3 by the default
     * branch.
     */
    public int attempts;

    public DownloadRetryTask(
            DownloadTask downloadTask, ByteProgressListener homeSlideGridView, boolean strict) {
        super();
        this.task = downloadTask;
        this.callback = homeSlideGridView;
        this.strict = strict;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                try {
                    // A document whose key has no URL skips the fetch but is still marked
                    // downloaded and has its size reported below.
                    if (DownloadTask.getToDownload(task).document.url() != null) {
                        final DownloadTask _task = task;
                        final DocumentKey key = DownloadTask.getToDownload(_task);
                        DocumentCache.INSTANCE.getOrDownloadFile(
                                key.document, key.directoryPath,
                                key.replaceable,
                                true);
                    }
                    final DocumentData documentData = DataAccess.getDocumentData();
                    final DownloadTask _task2 = task;
                    documentData.markDownloaded(DownloadTask.getToDownload(_task2).dbId);
                    final ByteProgressListener _callback = callback;
                    final DownloadTask _task3 = task;
                    // The size is reported on success and on both continue paths, so the listener
                    // gets the document's size whichever of these paths ends the run.
                    _callback.onBytes(DownloadTask.getToDownload(_task3).size);
                    return;

                } catch (Exception exception) {
                    final Pair2<ErrorPolicy, Throwable> errorNotification =
                            RetryObservable.decider.toErrorNotification(
                                    exception, /* silent = */ true, attempts);
                    if (strict
                            && (errorNotification.first == ErrorPolicy.DEBUG_LOG_AND_CONTINUE
                                    || errorNotification.first == ErrorPolicy.LOG_AND_CONTINUE)) {
                        errorNotification.first = ErrorPolicy.ERROR;
                    }
                    // a missing policy is handled like a retry
                    switch (errorNotification.first == null
                            ? ErrorPolicy.RETRY
                            : errorNotification.first) {
                        case SILENCE:
                        case ERROR:
                            // wrapOrThrow rethrows an Error, returns a RuntimeException as it is
                            // and wraps a checked exception; the finally block still clears the
                            // fields.
                            throw io.reactivex.rxjava3.internal.util.ExceptionHelper.wrapOrThrow(errorNotification.second);

                        case LOG_AND_CONTINUE:
                            final DocumentData documentData2 = DataAccess.getDocumentData();
                            final DownloadTask _task4 = task;
                            documentData2.markIgnored(DownloadTask.getToDownload(_task4).dbId);
                            final ByteProgressListener callback3 = callback;
                            final DownloadTask _task5 = task;
                            callback3.onBytes(DownloadTask.getToDownload(_task5).size);
                            return;

                        case DEBUG_LOG_AND_CONTINUE:
                            final DocumentData documentData3 = DataAccess.getDocumentData();

                            final DownloadTask _task6 = task;
                            documentData3.markIgnored(DownloadTask.getToDownload(_task6).dbId);
                            final ByteProgressListener callback4 = callback;
                            final DownloadTask _task7 = task;
                            callback4.onBytes(DownloadTask.getToDownload(_task7).size);
                            // Unlike LOG_AND_CONTINUE, this path also adds the document's dbId to
                            // the shared DownloadTask.activeDownloads.
                            DownloadTask.activeDownloads.add(
                                    DownloadTask.getToDownload(task).dbId);
                            return;

                        default:
                            // Retries until attempts reaches 3. The failures seen with attempts 0,
                            // 1 and 2 each lead to a wait, so the fourth failure rethrows: four
                            // tries in all.
                            if (attempts >= 3) {
                                throw io.reactivex.rxjava3.internal.util.ExceptionHelper.wrapOrThrow(errorNotification.second);
                            }
                            this.attempts = attempts + 1;
                            try {
                                // Blocks the running thread for ten seconds before the next pass
                                // of the loop; an interrupt only ends the wait early.
                                Thread.sleep(10000L);
                            } catch (InterruptedException interruptedException) {
                                // an interrupted wait just retries sooner
                            }
                    }
                }
            }
        } finally {
            // Runs both on return and on a throw.
            task = null;
            callback = null;
        }
    }
}
