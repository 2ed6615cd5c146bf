package app.cache3;

import app.android.cache.PayloadHolder;
import app.launch.BugReportManager;
import app.prefs.AppPreferences;
import app.spi.ApiDateFormats;
import app.spi.ApiServices;
import app.spi.DownloadCompleteEventRequest;
import app.spi.FetchMode;
import app.spi.ResponseChecker;

import com.talrerel.osmose.android.services.CacheService;

import io.reactivex.rxjava3.core.Observable;
import observables.ObservableDefault;
import observables.ObservableTransform;
import observables.ObservableWrapper;

import chains.ObservableChain;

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
        // The full fetch runs only when the incoming flag is true and debug mode is off. Otherwise
        // true is emitted at once.
        if ((Boolean) obj && !BugReportManager.debugMode) {
            AppPreferences preferences = AppPreferences.INSTANCE;
            // FULL_DOWNLOAD is cleared before the fetch is even built. FullDownloadCheckFunction
            // then reads false on the next run, even if this fetch fails.
            AppPreferences.putBoolean(this.service, "FULL_DOWNLOAD", false);
            SimpleDateFormat dateFormat = ApiDateFormats.DATE_FORMAT;
            PayloadHolder payloadHolder = ApiServices.payloadHolder;
            PreparedData request = ApiServices.fetch(FetchMode.DIRECT);
            ResponseChecker checker = ResponseChecker.INSTANCE;
            // Order matters: the response is checked first, then the completion event is sent,
            // then items are extracted and errors pass through LogErrorPredicate.
            ObservableChain checked = new ObservableChain(request, checker, 0);
            DownloadCompleteEventRequest eventRequest = DownloadCompleteEventRequest.INSTANCE;
            ObservableChain notified = new ObservableChain(checked, eventRequest, 1);
            Observable scheduled = new ObservableDefault(notified, 2).using(ItemExtractor.DEFAULT);
            LogErrorPredicate predicate = LogErrorPredicate.INSTANCE;
            ObservableTransform filtered = new ObservableTransform(scheduled, predicate, 1);
            Boolean completionValue = Boolean.TRUE;
            Objects.requireNonNull(completionValue, "completionValue is null");
            result = new ObservableWrapper(filtered, null, completionValue, 0);
        } else {
            result = PreparedData.of(Boolean.TRUE);
        }
        return result;
    }
}
