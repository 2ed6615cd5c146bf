/*
 * Callback that receives the exception caught while a command executes.
 */
package app.command;

public interface ErrorListener {
    void onError(Exception exc);
}
