/*
 * Implements Glide's fetcher by delegating to a list of fetchers and acting as the callback of
 * whichever one is running. currentIndex marks the active fetcher, and a null result or a failure
 * moves it on until the list ends, after which the load reports failure. The error list is
 * borrowed from the pool on each loadData and handed back in cleanup.
 */
package image.uri;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the fetchers one after the other until one yields data; the load fails with every error
 * once the last one has failed.
 */
public final class MultiFetcher implements DataFetcher, DataFetcher.DataCallback {
    public final List fetchers;
    public final Pools.Pool pool;
    public int currentIndex;
    public Priority priority;
    public DataCallback callback;
    public List exceptions;
    public boolean isCancelled;

    public MultiFetcher(List fetchers, Pools.Pool pool) {
        this.fetchers = fetchers;
        this.pool = pool;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        this.priority = priority;
        this.callback = callback;
        exceptions = (List) pool.acquire();
        ((DataFetcher) fetchers.get(currentIndex)).loadData(priority, this);
        // A cancel that arrives while the fetcher runs is forwarded to every fetcher.
        if (isCancelled) {
            cancel();
        }
    }

    @Override
    public void cleanup() {
        if (exceptions != null) {
            pool.release(exceptions);
        }
        exceptions = null;
        for (Object fetcher : fetchers) {
            ((DataFetcher) fetcher).cleanup();
        }
    }

    @Override
    public void cancel() {
        isCancelled = true;
        for (Object fetcher : fetchers) {
            ((DataFetcher) fetcher).cancel();
        }
    }

    @Override
    public Class getDataClass() {
        // Reports the first fetcher's class and source, so the list must not be empty.
        return ((DataFetcher) fetchers.get(0)).getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return ((DataFetcher) fetchers.get(0)).getDataSource();
    }

    @Override
    public void onDataReady(Object data) {
        if (data != null) {
            callback.onDataReady(data);
        } else {
            startNextOrFail();
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        exceptions.add(e);
        startNextOrFail();
    }

    private void startNextOrFail() {
        if (isCancelled) {
            return;
        }
        // With three fetchers, indices 0 and 1 move on to the next fetcher, and index 2 fails the
        // load.
        if (currentIndex < fetchers.size() - 1) {
            currentIndex++;
            loadData(priority, callback);
        } else {
            // Copies the errors, because the pooled list goes back to the pool on cleanup.
            callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList(exceptions)));
        }
    }
}
