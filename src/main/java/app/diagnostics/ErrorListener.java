/*
 * Callback taking an ErrorReport through its one onError method.
 */
package app.diagnostics;

public interface ErrorListener {
    void onError(ErrorReport errorReport);
}
