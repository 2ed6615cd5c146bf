/*
 * RxJava Function that takes prepared SceneContent and returns a Single that downloads every
 * referenced file, then emits the same SceneContent. It sums the file sizes into the shared
 * ProgressCounter as the expected total and reports starting progress. It then maps each
 * DocumentKey to a DownloadTask, wraps each task in a PrioritizedFileDownloadSubmitter bound to
 * the counter, and waits for them through DownloadScheduler.
 */
package app.configurator;

import app.cache2.DocumentKey;
import app.configuration.edit.SceneContent;

import java.util.Iterator;
import java.util.Set;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableMap;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;

public final class DataPreparer implements Function {
    public final ProgressCounter counter;

    public DataPreparer(ProgressCounter progressCounter) {
        this.counter = progressCounter;
    }

    @Override
    public Object apply(Object obj) {
        SceneContent sceneContent = (SceneContent) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sceneContent, "prepared3dData");
        Set referencedFiles = sceneContent.referencedFiles;
        Iterator it = referencedFiles.iterator();
        // For example, files of 100 and 250 bytes give 350, the total that later byte counts are
        // measured against.
        long j = 0;
        while (it.hasNext()) {
            j += ((DocumentKey) it.next()).size;
        }
        ProgressCounter counter = this.counter;
        counter.lastReported = j;
        // With no files, or only zero sizes, the total stays 0 and the starting report is skipped.
        if (j > 0) {
            counter.tracker.onProgress(counter.total, j);
        }
        DownloadScheduler downloadScheduler = DownloadTask.Companion;
        io.reactivex.rxjava3.core.Flowable files = io.reactivex.rxjava3.core.Flowable.fromIterable(referencedFiles);
        FlowableMap forDownload = new FlowableMap(files, DownloadTaskMapper.INSTANCE);
        PrioritizedFileDownloadSubmitter prioritizedFileDownloadSubmitter = new PrioritizedFileDownloadSubmitter(counter);
        io.reactivex.rxjava3.core.Single downloads = downloadScheduler.awaitDownloads(new FlowableMap(forDownload, prioritizedFileDownloadSubmitter), true);
        ConstantSupplier constantSupplier = new ConstantSupplier(sceneContent);
        downloads.getClass();
        return new SingleMap(downloads, constantSupplier);
    }
}
