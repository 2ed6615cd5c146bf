/*
 * Registers itself for the default sensor of one type as soon as it is built, at the game rate. It
 * then forwards each reading to whatever sink is set at that moment.
 */
package sensor.provider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

/** Listens to the device's sensor of one type and hands its readings to the callback. */
public final class SensorListener implements SensorEventListener {
    public final SensorManager sensorManager;
    /**
     * Holds the registered sensor, or stays empty when the device has no sensor of that type, in
     * which case no reading ever arrives.
     */
    public final ArrayList sensors = new ArrayList();
    public SensorDataSink callback;

    public SensorListener(final SensorManager sensorManager, final int sensorType) {
        this.sensorManager = sensorManager;
        final Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor != null) {
            sensors.add(sensor);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Readings that arrive before a sink is set are dropped.
        if (callback != null) {
            // The values array belongs to the framework, which may reuse the event, so a sink that
            // keeps readings should copy them.
            callback.onSensorData(event.sensor.getType(), event.values);
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }
}
