/*
 * Sends the download-complete event when the stored full-download flag is set and debug mode is
 * off, resetting the flag first. In that case true is emitted once the request finishes or fails.
 * In every other case true is emitted at once, so this step's result is true either way.
 */
package app.cache3;

import app.android.cache.PayloadHolder;
import app.launch.BugReportManager;
import app.prefs.AppPreferences;
import app.spi.ApiServices;
import app.spi.DownloadCompleteEventRequest;
import app.spi.FetchMode;
import app.spi.ResponseChecker;
import app.spi.ServiceSupport;

import com.talrerel.osmose.android.services.CacheService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import schedulers.ItemExtractor;

import reactive.PreparedData;

import io.reactivex.rxjava3.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Objects;

public final class FullDownloadFunction implements Function {
    public final CacheService service;

    public FullDownloadFunction(CacheService cacheService) {
        this.service = cacheService;
    }

    @Override
    public Object apply(Object obj) {
        PreparedData result;
        // Example: flag true with debugMode off sends the event; flag true with debugMode on, or
        // flag false, goes straight to true.
        if ((Boolean) obj && !BugReportManager.debugMode) {
            AppPreferences preferences = AppPreferences.INSTANCE;
            // Cleared before the request is made, so the flag is reset whatever the request's
            // outcome.
            AppPreferences.putBoolean(this.service, "FULL_DOWNLOAD", false);
            SimpleDateFormat dateFormat = ServiceSupport.dateFormat;
            PayloadHolder payloadHolder = ApiServices.directClient;
            PreparedData request = ApiServices.serviceFor(FetchMode.DIRECT);
            ResponseChecker checker = ResponseChecker.INSTANCE;
            // Order matters: the completion event is sent on the service, then its response is
            // checked, the items are dropped and errors pass through LogErrorPredicate.
            DownloadCompleteEventRequest eventRequest = DownloadCompleteEventRequest.INSTANCE;
            Observable checked = request.flatMap(eventRequest).map(checker);
            // Emitted items are discarded so that only completion or error counts; the work
            // subscribes on ItemExtractor.DEFAULT.
            Completable scheduled = checked.ignoreElements().subscribeOn(ItemExtractor.DEFAULT);
            LogErrorPredicate predicate = LogErrorPredicate.INSTANCE;
            // LogErrorPredicate reports each error and returns true, so every error ends as normal
            // completion.
            Completable filtered = scheduled.onErrorComplete(predicate);
            Boolean completionValue = Boolean.TRUE;
            Objects.requireNonNull(completionValue, "completionValue is null");
            // Completion is mapped to the single value true, then turned back into an Observable
            // for PreparedData.
            result = PreparedData.from(filtered.toSingleDefault(completionValue).toObservable());
        } else {
            result = PreparedData.of(Boolean.TRUE);
        }
        return result;
    }
}
