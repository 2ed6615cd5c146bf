/*
 * Step in an RxJava chain that decides whether the full-download follow-up runs. On true it reads
 * the stored FULL_DOWNLOAD flag and flat-maps it into FullDownloadFunction; on false it emits
 * false without reading preferences.
 */
package app.cache3;

import app.prefs.AppPreferences;

import com.talrerel.osmose.android.services.CacheService;

import reactive.PreparedData;

import io.reactivex.rxjava3.functions.Function;

public final class FullDownloadCheckFunction implements Function {
    public final CacheService service;

    public FullDownloadCheckFunction(CacheService cacheService) {
        this.service = cacheService;
    }

    @Override
    public Object apply(Object obj) {
        PreparedData result;
        if ((Boolean) obj) {
            AppPreferences preferences = AppPreferences.INSTANCE;
            CacheService cacheService = this.service;
            // The stored flag becomes FullDownloadFunction's input, and that function's output
            // replaces it in the stream.
            PreparedData stored = PreparedData.of(AppPreferences.getBoolean(cacheService, "FULL_DOWNLOAD"));
            FullDownloadFunction next = new FullDownloadFunction(cacheService);
            result = PreparedData.from(stored.flatMap(next));
        } else {
            result = PreparedData.of(Boolean.FALSE);
        }
        return result;
    }
}
