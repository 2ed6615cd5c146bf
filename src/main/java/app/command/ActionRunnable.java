/*
 * Narrows RxJava's Action to a run method that declares no checked exception.
 */
package app.command;

/**
 * What a queued command runs once it has been performed (its failure goes to an
 * {@link ErrorListener}); also the RxJava Action a completed save runs.
 */
public interface ActionRunnable extends io.reactivex.rxjava3.functions.Action {
    @Override
    void run();
}
