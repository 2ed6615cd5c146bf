package sensor.events;

import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemConfig;
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemProject;

/**
 * Callbacks carry a holder or adapter state, and some also an int whose meaning is set by the
 * caller.
 */
public interface SensorCallbacks {
    void onAccuracy(CartItemConfig catalogPresenterHolder);

    void onValues(CartItemProject adapterState, int i);

    void onReset(CartItemProject adapterState);

    void onStatus(CartItemConfig catalogPresenterHolder, int i);
}
