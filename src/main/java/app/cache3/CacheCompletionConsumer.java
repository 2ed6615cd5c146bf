/*
 * Tells the cache service its cache is ready when an RxJava stream emits true; a false emission
 * does nothing.
 */
package app.cache3;

import com.talrerel.osmose.android.services.CacheService;

import io.reactivex.rxjava3.functions.Consumer;

public final class CacheCompletionConsumer implements Consumer {
    public final CacheService service;

    public CacheCompletionConsumer(CacheService cacheService) {
        this.service = cacheService;
    }

    @Override
    public void accept(Object obj) {
        if ((Boolean) obj) {
            CacheService.onCacheReady(this.service);
        }
    }
}
