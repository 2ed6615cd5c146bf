package sensor.events;

import presentation.AdapterState;
import presentation.CatalogPresenterHolder;

/**
 * Callbacks carry a holder or adapter state, and some also an int whose meaning is set by the
 * caller.
 */
public interface SensorCallbacks {
    void onAccuracy(CatalogPresenterHolder catalogPresenterHolder);

    void onValues(AdapterState adapterState, int i);

    void onReset(AdapterState adapterState);

    void onStatus(CatalogPresenterHolder catalogPresenterHolder, int i);
}
