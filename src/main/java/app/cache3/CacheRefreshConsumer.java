/*
 * Handles one refresh result: logs the refreshed call's endpoint under the CacheService tag, then
 * tells the service the refresh ended, passing false and the emitted number.
 */
package app.cache3;

import android.util.Log;

import app.api.ApiEndpointCalls;

import com.talrerel.osmose.android.services.CacheService;

import io.reactivex.rxjava3.functions.Consumer;

public final class CacheRefreshConsumer implements Consumer {
    public final ApiEndpointCalls calls;

    public final CacheService service;

    public CacheRefreshConsumer(ApiEndpointCalls calls, CacheService cacheService) {
        this.calls = calls;
        this.service = cacheService;
    }

    @Override
    public void accept(Object obj) {
        // Any Number is accepted but only its int value is kept, so a long above Integer.MAX_VALUE
        // wraps.
        int intValue = ((Number) obj).intValue();
        Log.d("CacheService", "Refreshed : " + this.calls.endpoint);
        CacheService.onRefreshed(this.service, false, intValue);
    }
}
