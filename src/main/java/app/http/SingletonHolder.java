/*
 * Creates one shared instance on first request by passing a Context to the supplied function.
 */
package app.http;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public abstract class SingletonHolder {
    /**
     * volatile so the instance written inside the lock is seen by the unlocked first read.
     */
    public volatile Object instance;
    public Function1 initializer;

    public SingletonHolder(Function1 initializer2) {
        this.initializer = initializer2;
    }

    // double-checked lazy creation; the initializer is released afterwards
    public final Object getInstance(Context context) {
        Object i = this.instance;
        if (i != null) {
            return i;
        }
        Object object;
        synchronized (this) {
            object = this.instance;
            if (object == null) {
                Function1 init = this.initializer;
                // Only the first caller's context is used; later contexts are ignored.
                object = init.invoke(context);
                this.instance = object;
                this.initializer = null;
            }
        }
        return object;
    }
}
