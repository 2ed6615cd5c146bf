package app.cache3;

import app.prefs.AppPreferences;

import com.talrerel.osmose.android.services.CacheService;

import checks.Checks;

public final class CacheRefreshRunnable implements Runnable {
    public final CacheService service;
    public final boolean value;
    public final long startTime;

    public CacheRefreshRunnable(CacheService cacheService, boolean value, long startTime) {
        this.service = cacheService;
        this.value = value;
        this.startTime = startTime;
    }

    /**
     * Cancels the sync and clears the stored login (when value is set) and password. Loading then stays visible for at least 700 ms
     * after startTime before it is cleared.
     */
    @Override
    public final void run() {
        CacheService cacheService = this.service;
        Checks.checkParameter(cacheService, "this$0");
        CacheService.cancelSync(cacheService, true);
        AppPreferences.INSTANCE.clearCredentials(this.value, true);
        long elapsed = System.currentTimeMillis() - this.startTime;
        // wait until at least 700 ms have passed since startTime
        if (elapsed < 700L) {
            try {
                // For example, elapsed 250 ms sleeps 450 ms. An interrupt only shortens the wait,
                // and setLoading(false) still runs.
                Thread.sleep(700 - elapsed);
            } catch (InterruptedException e) {
            }
        }
        CacheService.setLoading(cacheService, false);
    }
}
