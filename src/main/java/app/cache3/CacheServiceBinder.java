/*
 * Answers remote calls from bound clients through CacheServiceStub by delegating each one to a
 * static accessor or action on the owning CacheService; the binder keeps no state beyond that
 * reference. Download modes cross the boundary as enum names and are turned back with
 * SplashscreenDownloadMode.valueOf, which throws IllegalArgumentException for an unknown name.
 * addCallback and setCallback set and clear the service's remote callback.
 */
package app.cache3;

import app.api3.CacheStatus;
import app.cache.service.CacheServiceCallback;
import app.cache.service.CacheServiceStub;
import db.transaction.BookmarkRepository;
import db.transaction.BookmarkStore;

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity;
import com.talrerel.osmose.android.services.CacheService;

import checks.Checks;

public final class CacheServiceBinder extends CacheServiceStub {
    public final CacheService service;

    public CacheServiceBinder(CacheService cacheService) {
        this.service = cacheService;
    }

    @Override
    public final String getDiskPath() {
        return CacheService.getProgressText(this.service);
    }

    @Override
    public final boolean hasPage(String downloadMode) {
        Checks.checkParameter(downloadMode, "downloadMode");
        // While the service has a current endpoint the answer is true without consulting the
        // bookmark store.
        if (CacheService.getCurrentEndpoint(this.service) != null) {
            return true;
        }
        BookmarkRepository.companion.getClass();
        // Otherwise the stored status for the mode decides: FILES_TO_DOWNLOAD or
        // NEEDS_POST_PROCESS gives true, any other status false.
        CacheStatus status = BookmarkStore.getInstance().getStatus(SplashScreenActivity.SplashscreenDownloadMode.valueOf(downloadMode).getDownloadMode(), false);
        if (status == CacheStatus.FILES_TO_DOWNLOAD || status == CacheStatus.NEEDS_POST_PROCESS) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isPaused() {
        return CacheService.isSynchronizingFor(this.service);
    }

    @Override
    public final boolean isInitialized() {
        return CacheService.isServiceBusy(this.service);
    }

    @Override
    public final void setVerbose(boolean value) {
        CacheService.logout(this.service, value);
    }

    @Override
    public final void addCallback(CacheServiceCallback cacheServiceCallback) {
        Checks.checkParameter(cacheServiceCallback, "callback");
        CacheService.setRemoteService(this.service, cacheServiceCallback);
    }

    @Override
    public final int getHitCount() {
        return CacheService.getProgress(this.service);
    }

    @Override
    public final int getSize() {
        return CacheService.getDisplayedProgress(this.service);
    }

    @Override
    public final boolean isEnabled() {
        return CacheService.isLoggingOut(this.service);
    }

    @Override
    public final void setCallback(CacheServiceCallback cacheServiceCallback) {
        Checks.checkParameter(cacheServiceCallback, "callback");
        // Clears the registered callback only when it equals the one given, so a client cannot
        // remove a different callback registered in its place.
        if (Checks.areEqual(CacheService.getRemoteService(this.service), cacheServiceCallback)) {
            CacheService.setRemoteService(this.service, (CacheServiceCallback) null);
        }
    }

    @Override
    public final String getLastError() {
        return CacheService.getProgressTitle(this.service);
    }

    @Override
    public final String getDownloadModeName() {
        String name;
        SplashScreenActivity.SplashscreenDownloadMode downloadMode = CacheService.getDownloadMode(this.service);
        // With no download mode set the result is the empty string rather than null.
        if (downloadMode == null || (name = downloadMode.name()) == null) {
            return "";
        }
        return name;
    }

    @Override
    public final boolean isEmpty() {
        return CacheService.isActive(this.service);
    }

    @Override
    public final void setEnabled(boolean value) {
        CacheService.cancelSync(this.service, value);
    }

    @Override
    public final void evict(String downloadMode) {
        Checks.checkParameter(downloadMode, "downloadMode");
        // Existing callbacks are cleared before a new sync is begun for the named mode.
        CacheService.clearCallbacks(this.service);
        CacheService cacheService = this.service;
        CacheService.beginSync(cacheService, SplashScreenActivity.SplashscreenDownloadMode.valueOf(downloadMode));
    }
}
