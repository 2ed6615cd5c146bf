/*
 * Declares four callbacks: two receive a ProjectRecapItem and two a ProjectTotal, and onValues and
 * onStatus also get an int.
 */
package sensor.events;

import adapteritems.ProjectRecapItem;
import app.cart.ProjectTotal;

public interface SensorCallbacks {
    void onAccuracy(ProjectRecapItem catalogPresenterHolder);

    void onValues(ProjectTotal adapterState, int i);

    void onReset(ProjectTotal adapterState);

    void onStatus(ProjectRecapItem catalogPresenterHolder, int i);
}
