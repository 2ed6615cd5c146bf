/*
 * Receives a current position and a duration, both as long values.
 */
package app.configurator;

public interface PositionListener {

    void onProgress(long current, long duration);
}
