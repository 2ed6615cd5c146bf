/*
 * Wraps one DocumentKey to download and keeps the shared download settings as statics: a fixed
 * pool of six threads, the matching thread limit, and a concurrent set for active downloads. The
 * access$ methods let DownloadScheduler, exposed as Companion, read and replace the executor and
 * the limit. Every instance requires a non-null key.
 */
package app.configurator;

import app.cache2.DocumentKey;

import com.google.common.collect.Sets;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadTask {
    public static ExecutorService executor;
    public static int maxThreads;
    public final DocumentKey toDownload;
    public static final DownloadScheduler Companion = DownloadScheduler.INSTANCE;
    /**
     * Guava's newConcurrentHashSet gives a thread-safe set, so pool threads can use it without an
     * outside lock.
     */
    public static final Set activeDownloads;

    static {
        // The limit and the pool size both start at 6; the two setters are independent, so
        // changing one does not update the other.
        maxThreads = 6;
        executor = Executors.newFixedThreadPool(6);
        Set set = Sets.newConcurrentHashSet();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(set, "newConcurrentHashSet(...)");
        activeDownloads = set;
    }

    public DownloadTask(DocumentKey documentKey) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(documentKey, "toDownload");
        this.toDownload = documentKey;
    }

    public static final int access$getMaxThreads$cp() {
        return maxThreads;
    }

    public static final ExecutorService access$getExecutor$cp() {
        return executor;
    }

    public static final Set access$getActiveDownloads$cp() {
        return activeDownloads;
    }

    public static final DocumentKey access$getToDownload$p(DownloadTask downloadTask) {
        return downloadTask.toDownload;
    }

    /** The document the task downloads, under the name the download worker reads. */
    public static final DocumentKey getToDownload(DownloadTask downloadTask) {
        return downloadTask.toDownload;
    }

    public static final void access$setMaxThreads$cp(int i) {
        maxThreads = i;
    }

    public static final void access$setExecutor$cp(ExecutorService executorService) {
        executor = executorService;
    }
}
