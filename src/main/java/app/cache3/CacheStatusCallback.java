/*
 * Receives cache service events and turns each into an event object that the owning
 * CacheServiceConnection posts to its listener on the main thread. Events without data use shared
 * singletons, while events with data build a new object that carries it.
 */
package app.cache3;

import android.os.Bundle;

import app.cache.service.CacheServiceCallbackStub;

import checks.Checks;

public final class CacheStatusCallback extends CacheServiceCallbackStub {
    public final CacheServiceConnection owner;

    public CacheStatusCallback(CacheServiceConnection cacheServiceConnection) {
        this.owner = cacheServiceConnection;
    }

    @Override
    public final void onSyncFinished() {
        DownloadStartCallback downloadStartCallback = DownloadStartCallback.INSTANCE;
        CacheServiceConnection.dispatchEvent(this.owner, downloadStartCallback);
    }

    @Override
    public final void onCacheCleared() {
        StartupCallback startupCallback = StartupCallback.INSTANCE;
        CacheServiceConnection.dispatchEvent(this.owner, startupCallback);
    }

    @Override
    public final void onBundleReceived(Bundle bundle) {
        if (bundle != null) {
            // A null bundle is ignored; a bundle without a throwable still dispatches with a null
            // throwable, and IS_FATAL_KEY defaults to false.
            Throwable throwable = (Throwable) bundle.getSerializable("THROWABLE_KEY");
            boolean isFatal = bundle.getBoolean("IS_FATAL_KEY", false);
            ErrorCallback errorCallback = new ErrorCallback(isFatal, throwable);
            CacheServiceConnection.dispatchEvent(this.owner, errorCallback);
        }
    }

    @Override
    public final void onPageLoaded(int i, String title, String text) {
        Checks.checkParameter(title, "title");
        Checks.checkParameter(text, "text");
        // A loaded page becomes a ResultMessageCallback built from the title, the text and the
        // number, in that order.
        ResultMessageCallback resultMessageCallback = new ResultMessageCallback(title, text, i);
        CacheServiceConnection.dispatchEvent(this.owner, resultMessageCallback);
    }

    @Override
    public final void onPageFailed(int i, String title, String text) {
        Checks.checkParameter(title, "title");
        Checks.checkParameter(text, "text");
        // A failed page is carried as a ProgressMessageCallback, built the same way as the loaded
        // case.
        ProgressMessageCallback progressMessageCallback = new ProgressMessageCallback(title, text, i);
        CacheServiceConnection.dispatchEvent(this.owner, progressMessageCallback);
    }

    @Override
    public final void onStarted() {
        InitDoneCallback initDoneCallback = InitDoneCallback.INSTANCE;
        CacheServiceConnection.dispatchEvent(this.owner, initDoneCallback);
    }
}
