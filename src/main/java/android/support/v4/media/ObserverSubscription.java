/*
 * Disposable handle that pairs a subject with one observer; dispose removes that observer from the
 * subject through BaseSubject.removeObserver, whatever the kind.
 */
package android.support.v4.media;

import app.observable.BaseSubject;
import app.observable.ComponentContext;
import app.observable.ComponentInstance;

/**
 * The subscription that BaseSubject.subscribe hands back (kind 15): disposing it removes the
 * observer from the subject.
 */
public final class ObserverSubscription implements ComponentInstance {
    public final Object subject;
    public final Object observer;
    public final int kind;

    public ObserverSubscription(Object subject, Object observer, int kind, int flags) {
        this.subject = subject;
        this.observer = observer;
        this.kind = kind;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            default:
                // The casts expect subject to be a BaseSubject and observer a ComponentContext;
                // any other type throws ClassCastException when dispose runs.
                BaseSubject.removeObserver((BaseSubject) subject, (ComponentContext) observer);
        }
    }
}
