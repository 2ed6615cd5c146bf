package app.errorhandling;

/**
 * A deferred error: reports itself to the receiver once one is available.
 */
public interface ErrorCallback {
    void reportError(ErrorReceiver errorReceiver);
}
