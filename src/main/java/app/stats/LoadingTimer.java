/*
 * Each constant holds a single timer, so overlapping runs of one constant overwrite each other's
 * start time.
 */
package app.stats;

/**
 * Timed operations of the 3D loop: tick marks the start of a run, tock its end; the elapsed time
 * of the last run is kept in seconds.
 */
public enum LoadingTimer {
    LAST_LOADING_PERIOD("Last loading"),
    UPDATE_PERIOD("Update"),
    RENDER_PERIOD("Render");

    private final String fancyName;
    private long startNanos;
    private double elapsedTime;

    LoadingTimer(String fancyName) {
        this.fancyName = fancyName;
    }

    public String getFancyName() {
        return fancyName;
    }

    public void tick() {
        startNanos = System.nanoTime();
    }

    public void tock() {
        // Converts nanoseconds to seconds, so 16,000,000 ns gives 0.016; a second tock without a
        // new tick measures from the same start.
        elapsedTime = (System.nanoTime() - startNanos) / 1.0E9;
    }

    public double getElapsedTime() {
        return elapsedTime;
    }
}
