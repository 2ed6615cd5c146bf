/*
 * A single-method interface, so a method reference such as subscriber::onError can stand for it.
 */
package app.errorhandling;

/** What an {@link ErrorCallback} reports to: its subscriber's onError. */
public interface ErrorReceiver {
    void onError(Throwable error);
}
