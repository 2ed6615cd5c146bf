/*
 * attachInterface registers this object under the descriptor, so queryLocalInterface on the same
 * binder returns it and asInterface casts it to CacheService2.
 */
package app.cache.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder of CacheService: in the app's process, binding gives this object itself.
 */
public abstract class CacheServiceStub extends Binder implements CacheService2 {
    public CacheServiceStub() {
        this.attachInterface(this, "com.talrerel.osmose.android.ICacheService");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * The service's interface behind a binder (null for none).
     */
    public static CacheService2 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface answers only for a binder in this process with the same descriptor;
        // otherwise the result is null, since no proxy is made here.
        return (CacheService2) binder.queryLocalInterface("com.talrerel.osmose.android.ICacheService");
    }
}
