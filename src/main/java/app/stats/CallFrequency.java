/*
 * Each constant keeps its own counters, and its first period starts when the enum class loads.
 */
package app.stats;

/**
 * Calls of the 3D loop counted per second: tick marks one call; the frequency of the last full
 * second is kept.
 */
public enum CallFrequency {
    CALL_3D_UPDATE("3D update"),
    CALL_AR_UPDATE("AR update");

    private final String fancyName;
    private long periodStartMillis = System.currentTimeMillis();
    private int calls;
    private double updateFrequency;

    CallFrequency(String fancyName) {
        this.fancyName = fancyName;
    }

    public String getFancyName() {
        return fancyName;
    }

    public void tick() {
        calls++;
        final long now = System.currentTimeMillis();
        final long elapsed = now - periodStartMillis;
        // Frequency is calls over elapsed seconds, the closing call included: 45 ticks spanning
        // 1500 ms give 30.0, one tick after a 5000 ms pause gives 0.2, and before the first second
        // closes the value is 0.0.
        if (elapsed >= 1000L) {
            updateFrequency = calls * 1000.0 / elapsed;
            calls = 0;
            periodStartMillis = now;
        }
    }

    public double getUpdateFrequency() {
        return updateFrequency;
    }
}
