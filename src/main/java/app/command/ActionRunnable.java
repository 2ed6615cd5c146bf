package app.command;

/**
 * What a queued command runs once it has been performed (its failure goes to an
 * {@link ErrorListener}).
 */
public interface ActionRunnable {
    void run();
}
