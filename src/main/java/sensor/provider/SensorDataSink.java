/*
 * One callback per reading, keyed by the Android sensor type constant.
 */
package sensor.provider;

/** Receives the readings of the sensors a {@link SensorListener} is registered on. */
public interface SensorDataSink {
    void onSensorData(int sensorType, float[] values);
}
