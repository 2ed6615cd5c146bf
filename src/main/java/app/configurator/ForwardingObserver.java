package app.configurator;

import app.observable.ComponentContext;

/**
 * Forwards events to one of two target types. A kind of 0 picks one type and any other value picks
 * the other, and a target of the wrong type fails the cast.
 */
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
                ((vf.b_2) target).onNext(object);
                break;
            default:
                ((cj.m_2) target).v(object);
                break;
        }
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 0:
                ((vf.b_2) target).onComplete();
                break;
            default:
                cj.e0_2.a((cj.b0_2) target, null, 1, null);
                break;
        }
    }
}
