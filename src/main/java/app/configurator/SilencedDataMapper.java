/*
 * RxJava Function that takes a Pair2 whose second item is SceneContent, downloads that scene's
 * referenced files and then emits the original pair. It resets the download executor first and
 * sums the file sizes into the shared ProgressCounter as the expected total. It reports starting
 * progress only when that total is positive, then subscribes the scene through DownloadScheduler
 * with the counter.
 */
package app.configurator;

import app.android.util.Pair2;
import app.cache2.DocumentKey;
import app.configuration.edit.SceneContent;

import java.util.Iterator;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;

public final class SilencedDataMapper implements Function {
    public final ProgressCounter counter;

    public SilencedDataMapper(ProgressCounter progressCounter) {
        this.counter = progressCounter;
    }

    @Override
    public Object apply(Object obj) {
        Pair2 pair2 = (Pair2) obj;
        io.reactivex.rxjava3.core.Single prepared;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pair2, "preparedDataInstance");
        DownloadTask.Companion.getClass();
        DownloadScheduler.INSTANCE.resetExecutor();
        Iterator it2 = ((SceneContent) pair2.second).referencedFiles.iterator();
        long j = 0;
        while (it2.hasNext()) {
            j += ((DocumentKey) it2.next()).size;
        }
        ProgressCounter counter = this.counter;
        counter.lastReported = j;
        if (j > 0) {
            counter.tracker.onProgress(counter.total, j);
        }
        prepared = DownloadScheduler.INSTANCE.subscribeToDownloads(counter, io.reactivex.rxjava3.core.Single.just(pair2.second).toObservable());
        ConstantMapper constantMapper = new ConstantMapper(pair2);
        // Maps the download result back to the input pair, so the first item of the pair is kept.
        return new SingleMap(prepared, constantMapper);
    }
}
