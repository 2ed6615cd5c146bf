/*
 * A ServiceConnection whose behaviour is picked by kind, and only kind 1 does any work. On connect
 * it turns the raw IBinder into a CacheService2, stores it on the owning CacheServiceConnection
 * and registers that connection's callback with it. On disconnect it clears the stored binder.
 * Every other kind ignores both events.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.cache.service.CacheService2;
import app.cache.service.CacheServiceStub;
import app.cache3.CacheServiceConnection;

/**
 * Service connections, one kind per owner; kind 1: the content service's connection held by
 * CacheServiceConnection (its binder is kept and the connection's callback registered on it).
 */
public final class CacheServiceBinding implements ServiceConnection {
    public final Object owner;
    public final int kind;

    public CacheServiceBinding(final Object owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        switch (kind) {
            case 1: {
                final CacheServiceConnection connection = (CacheServiceConnection) owner;
                // asInterface can yield null; the binder is stored even then, and the callback is
                // added only when the binder is non-null.
                final CacheService2 binder = CacheServiceStub.asInterface(service);
                // The binder is stored before the callback is registered, so the connection keeps
                // it even if addCallback throws RemoteException.
                CacheServiceConnection.setBinder(connection, binder);
                try {
                    if (binder != null) {
                        binder.addCallback(CacheServiceConnection.getCallback(connection));
                    }
                } catch (final RemoteException e) {
                    // the service is gone: it connects again when it comes back
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        switch (kind) {
            case 1:
                // Only the binder is cleared; the callback registration is not undone here.
                CacheServiceConnection.setBinder((CacheServiceConnection) owner, null);
                break;
            default:
                break;
        }
    }
}
