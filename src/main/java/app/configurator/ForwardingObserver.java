/*
 * Forwards ComponentContext events to one of two targets, chosen by kind. With kind 0 the target
 * is an RxJava ObservableEmitter; with any other value it is a coroutine SendChannel. target must
 * match kind, or the casts throw ClassCastException.
 */
package app.configurator;

import app.observable.ComponentContext;
import io.reactivex.rxjava3.core.ObservableEmitter;
import kotlinx.coroutines.channels.SendChannel;

public final class ForwardingObserver implements ComponentContext {

    public final Object target;
    public final int kind;

    public ForwardingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onNext(Object object) {
        switch (kind) {
            case 0:
                ((ObservableEmitter) target).onNext(object);
                break;
            default:
                ((SendChannel) target).offer(object);
                break;
        }
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 0:
                ((ObservableEmitter) target).onComplete();
                break;
            default:
                ((SendChannel) target).close(null);
                break;
        }
    }
}
