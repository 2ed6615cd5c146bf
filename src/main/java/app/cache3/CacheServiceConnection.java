/*
 * Client side of the binding to the cache service. It holds the remote interface once setBinder
 * stores it, answers readiness and download questions by calling through it, and relays service
 * events to a ConfigReceiver on the main thread. Each remote query needs both a non-null binder
 * and the bound flag, and turns a RemoteException into an error shown on the splash screen plus a
 * false result. unbind detaches the callback, drops the binder and releases the Android service
 * connection.
 */
package app.cache3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import app.cache.service.CacheService2;
import app.cache.service.CacheServiceCallback;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity;

import kotlin.jvm.functions.Function1;

import checks.Checks;

public final class CacheServiceConnection {
    public CacheService2 binder;
    /**
     * Callback object handed to the service; it turns service events into dispatchEvent calls on
     * this connection.
     */
    public final CacheStatusCallback callback = new CacheStatusCallback(this);
    public boolean bound;
    public ConfigReceiver listener;
    /**
     * Main-looper handler, so listener code runs on the UI thread even when binder callbacks
     * arrive on binder threads.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final android.support.v4.media.CacheServiceBinding serviceConnection = new android.support.v4.media.CacheServiceBinding(this, 1);

    public static final void dispatchEvent(CacheServiceConnection cacheServiceConnection, Function1 function1) {
        ConfigReceiver configReceiver = cacheServiceConnection.listener;
        // Events raised while no listener is set are dropped, not queued; the listener current at
        // dispatch time is the one captured in the posted task.
        if (configReceiver != null) {
            cacheServiceConnection.mainHandler.post(new androidx.constraintlayout.motion.widget.a_2(function1, configReceiver, 29));
        }
    }

    public static final ConfigReceiver getListener(CacheServiceConnection cacheServiceConnection) {
        return cacheServiceConnection.listener;
    }

    public static final CacheServiceCallback getCallback(CacheServiceConnection cacheServiceConnection) {
        return cacheServiceConnection.callback;
    }

    public static final void setBinder(CacheServiceConnection cacheServiceConnection, CacheService2 binder) {
        cacheServiceConnection.binder = binder;
    }

    public final boolean isCacheReady(SplashScreenActivity splashScreenActivity) {
        Checks.checkParameter(splashScreenActivity, "errorHandler");
        CacheService2 cacheService2 = this.binder;
        // Without a binder, or while unbound, the service counts as not ready.
        if (cacheService2 == null || !this.bound) {
            return false;
        }
        try {
            return cacheService2.isInitialized();
        } catch (RemoteException e) {
            ErrorReport2.companion.getClass();
            // A failed remote call is shown on the activity and reported as not ready.
            splashScreenActivity.showError(DebugLogs.silentError(e).type);
            return false;
        }
    }

    public final boolean requestDownload(SplashScreenActivity.SplashscreenDownloadMode splashscreenDownloadMode, SplashScreenActivity splashScreenActivity) {
        Checks.checkParameter(splashscreenDownloadMode, "downloadMode");
        Checks.checkParameter(splashScreenActivity, "errorHandler");
        CacheService2 cacheService2 = this.binder;
        if (cacheService2 == null || !this.bound) {
            return false;
        }
        try {
            // The mode crosses the binder as its enum name; CacheServiceBinder.hasPage reads it
            // back with valueOf.
            return cacheService2.hasPage(splashscreenDownloadMode.name());
        } catch (RemoteException e) {
            ErrorReport2.companion.getClass();
            splashScreenActivity.showError(DebugLogs.silentError(e).type);
            return false;
        }
    }

    public final void unbind(Context context) {
        Checks.checkParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Checks.checkValue(applicationContext, "getApplicationContext(...)");
        try {
            CacheService2 cacheService2 = this.binder;
            // A missing binder throws NullPointerException here; it is caught with RemoteException
            // so unbinding still goes on.
            Checks.checkNotNull(cacheService2);
            // In CacheServiceBinder, setCallback clears the service's registered callback when it
            // is this connection's callback.
            cacheService2.setCallback(this.callback);
        } catch (RemoteException | NullPointerException e) {
        }
        // The binder is dropped even if the remote call failed, so later queries return false.
        this.binder = null;
        if (this.bound) {
            // The flag is cleared before unbindService so a second unbind call does not unbind the
            // same connection twice.
            this.bound = false;
            applicationContext.unbindService(this.serviceConnection);
        }
    }

    /**
     * The download can be paused and resumed while the service is bound.
     */
    public final boolean isDownloadResumable(SplashScreenActivity splashScreenActivity) {
        return this.binder != null && this.bound;
    }

    /**
     * The service can go on with the download by itself once it is bound and initialized.
     */
    public final boolean canAutoConnect(SplashScreenActivity.SplashscreenDownloadMode downloadMode, SplashScreenActivity splashScreenActivity) {
        // downloadMode is not used; readiness alone decides.
        return isCacheReady(splashScreenActivity);
    }

    /**
     * Content of the mode is still to download, and there is no network to download it.
     */
    public final boolean needsNetwork(SplashScreenActivity.SplashscreenDownloadMode downloadMode, SplashScreenActivity splashScreenActivity) {
        // The network type is checked only when the mode has something left to download.
        return requestDownload(downloadMode, splashScreenActivity)
                && app.network.NetworkUtils.getNetworkType(splashScreenActivity) == app.launch.NetworkType.NO_NETWORK;
    }
}
