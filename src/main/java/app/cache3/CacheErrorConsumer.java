/*
 * Passes each Throwable from an RxJava error stream, after a non-null check, to
 * CacheService.reportError with the flag argument set to true.
 */
package app.cache3;

import com.talrerel.osmose.android.services.CacheService;

import io.reactivex.rxjava3.functions.Consumer;

import checks.Checks;

public final class CacheErrorConsumer implements Consumer {
    public final CacheService service;

    public CacheErrorConsumer(CacheService cacheService) {
        this.service = cacheService;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Checks.checkParameter(throwable, "it");
        CacheService.reportError(this.service, throwable, true);
    }
}
