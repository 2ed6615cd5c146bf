/*
 * Decodes Binder transactions for the cache callback interface into CacheServiceCallback calls,
 * which a concrete subclass implements. For each handled code, onTransact checks the interface
 * token, reads the arguments in the order the sender wrote them, calls one method and writes an
 * empty success reply. Codes it does not handle go to Binder's default handling.
 */
package app.cache.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub that routes incoming callback transactions to the CacheServiceCallback methods.
 */
public abstract class CacheServiceCallbackStub extends Binder implements CacheServiceCallback {
    public CacheServiceCallbackStub() {
        this.attachInterface(this, "com.talrerel.osmose.android.ICacheServiceCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Call codes 1 to 16777215 must start with the interface token; enforceInterface throws if
        // the caller wrote a different descriptor.
        if (code >= 1 && code <= 16777215) {
            parcel.enforceInterface("com.talrerel.osmose.android.ICacheServiceCallback");
        }
        // Code 1598968902 is answered by writing the descriptor string to the reply, without
        // calling any callback.
        if (code != 1598968902) {
            switch (code) {
                default: {
                    return super.onTransact(code, parcel, reply, flags);
                }
                case 6: {
                    ((CacheServiceCallback) this).onCacheCleared();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    // Parcel order is first string, second string, then the int, although the
                    // method takes the int first; the sender must write them in this order.
                    String first = parcel.readString();
                    String second = parcel.readString();
                    int value = parcel.readInt();
                    ((CacheServiceCallback) this).onPageLoaded(value, first, second);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    String first = parcel.readString();
                    String second = parcel.readString();
                    int value = parcel.readInt();
                    ((CacheServiceCallback) this).onPageFailed(value, first, second);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    ((CacheServiceCallback) this).onSyncFinished();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    // An int flag precedes the Bundle: zero means null was sent, and anything else
                    // means a Bundle follows.
                    Bundle bundle = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                    ((CacheServiceCallback) this).onBundleReceived(bundle);
                    reply.writeNoException();
                    return true;
                }
                // Code 1 leaves the switch and falls through to the onStarted call below.
                case 1: 
            }
            ((CacheServiceCallback) this).onStarted();
            reply.writeNoException();
            return true;
        }
        reply.writeString("com.talrerel.osmose.android.ICacheServiceCallback");
        return true;
    }
}
