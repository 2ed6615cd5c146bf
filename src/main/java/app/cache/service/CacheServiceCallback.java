/*
 * Declares the callbacks a cache service uses to report start, page loads and failures, bundles,
 * cache clearing and sync end; CacheServiceCallbackStub decodes incoming Binder transactions into
 * these calls, and each may throw RemoteException.
 */
package app.cache.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface CacheServiceCallback extends IInterface {
    public void onBundleReceived(Bundle bundle) throws RemoteException;

    public void onCacheCleared() throws RemoteException;

    public void onPageFailed(int value, String first, String second) throws RemoteException;

    public void onPageLoaded(int value, String first, String second) throws RemoteException;

    public void onStarted() throws RemoteException;

    public void onSyncFinished() throws RemoteException;
}
