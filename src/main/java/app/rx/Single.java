package app.rx;

import io.reactivex.rxjava3.core.Completable;

/**
 * A Completable that runs one piece of storage work (see SingleFromCallable).
 */
public abstract class Single extends Completable {
}
