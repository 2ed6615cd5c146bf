/*
 * Holds one shared Completable.complete() instance; the private constructor keeps the class from
 * being instantiated.
 */
package completables;

import io.reactivex.rxjava3.core.Completable;

/** The Completable that completes at once, with nothing to do. */
public final class EmptyCompletable {
    public static final Completable INSTANCE = Completable.complete();

    private EmptyCompletable() {
    }
}
