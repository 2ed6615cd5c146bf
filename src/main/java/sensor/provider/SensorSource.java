package sensor.provider;

/** A source of sensor readings, released through the sink that it reports to. */
public interface SensorSource {
}
