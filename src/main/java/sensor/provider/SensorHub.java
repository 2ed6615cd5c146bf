/*
 * Takes sensor data from the SensorManagerHub held in listener and keeps the latest x, y, z
 * values, remapped to the display rotation, in sensorValues. release unregisters each sensor of
 * each of the hub's listeners, clears their callbacks and the hub's activity, then drops listener.
 * After release, incoming data no longer updates sensorValues.
 */
package sensor.provider;

import android.hardware.Sensor;

import axes.AxisVector;
import vector.Vector32;

import java.util.ArrayList;
import java.util.Iterator;

public final class SensorHub implements SensorDataSink {
    public final Vector32 reading = new Vector32(0f, 0f, 0f);
    public AxisVector sensorValues = new AxisVector();
    public SensorSource listener;

    public SensorHub() {
        double[] values = new double[3 * 1];
    }

    /** Keeps the reading remapped to the axes of the current display rotation. */
    @Override
    public void onSensorData(final int sensorType, final float[] values) {
        if (listener != null) {
            // Only the first three values are read, and sensorType is ignored; listener must be a
            // SensorManagerHub, or this cast throws.
            sensorValues = ((SensorManagerHub) listener).remapToDisplay(values[0], values[1], values[2]);
        }
    }

    /** Unregisters every sensor listener of the source and drops the held references. */
    public final void release() {
        // A second call to release returns here, because listener was set to null by the first.
        if (listener == null) {
            return;
        }
        final SensorManagerHub hub = (SensorManagerHub) listener;
        for (final SensorListener sensorListener : (ArrayList<SensorListener>) hub.sensorListeners) {
            for (final Sensor sensor : (ArrayList<Sensor>) sensorListener.sensors) {
                sensorListener.sensorManager.unregisterListener(sensorListener, sensor);
            }
        }
        // Callbacks are cleared in a separate pass, after every unregister call has run.
        final Iterator iterator = hub.sensorListeners.iterator();
        while (iterator.hasNext()) {
            ((SensorListener) iterator.next()).callback = null;
        }
        // With activity null, remapToDisplay no longer reads the rotation and returns a fresh
        // AxisVector with no axes set.
        hub.activity = null;
        listener = null;
    }
}
