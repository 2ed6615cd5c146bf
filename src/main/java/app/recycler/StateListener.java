/*
 * Callback run by each adapter state update that finds items present.
 */
package app.recycler;

public interface StateListener {

    void onStateChanged();
}
