/*
 * Three sensor kinds as bare constants, with no data of their own.
 */
package sensor.provider;

/** Sensor kinds a {@link SensorManagerHub} can listen to. */
public enum SensorKind {
    GRAVITY,
    GYROSCOPE,
    ACCELEROMETER
}
