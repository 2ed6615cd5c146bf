/*
 * Receives a log message together with its numeric priority.
 */
package sensor.events;

public interface LogSink {
    void log(int priority, String message);
}
