/*
 * Callback told when the list switches between empty and filled.
 */
package app.recycler;

public interface EmptyListener {

    void onEmptyChanged(boolean isEmpty);
}
