/*
 * Extends IInterface, so every call may fail with RemoteException when made across processes;
 * CacheServiceStub is the binder side. The download is driven through mode names (hasPage, evict,
 * getDownloadModeName), and events reach the caller through CacheServiceCallback objects.
 */
package app.cache.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The bound CacheService, as the splash screen sees it: the state of the content download and
 * its commands (download a mode, pause, evict), and the callbacks that receive its events.
 */
public interface CacheService2 extends IInterface {
    String getDiskPath() throws RemoteException;

    /**
     * Starts (or goes on with) the download of the given SplashscreenDownloadMode name; false
     * when it cannot start.
     */
    boolean hasPage(String downloadMode) throws RemoteException;

    boolean isPaused() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    void setVerbose(boolean value) throws RemoteException;

    void addCallback(CacheServiceCallback callback) throws RemoteException;

    int getHitCount() throws RemoteException;

    int getSize() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void setCallback(CacheServiceCallback callback) throws RemoteException;

    String getLastError() throws RemoteException;

    String getDownloadModeName() throws RemoteException;

    boolean isEmpty() throws RemoteException;

    void setEnabled(boolean value) throws RemoteException;

    /**
     * Takes a mode name of the same kind that hasPage starts a download for.
     */
    void evict(String downloadMode) throws RemoteException;
}
