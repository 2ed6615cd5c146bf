package app.configurator;

/**
 * Accumulates bytes received and forwards them against the expected total.
 */
public final class ProgressCounter implements ByteProgressListener {
    public long lastReported;
    public final PositionListener tracker;
    public long total;

    public ProgressCounter(PositionListener tracker) {
        this.tracker = tracker;
    }

    /**
     * Nothing is reported until lastReported is positive. Arguments are passed as (received so
     * far, expected size).
     */
    @Override
    public final void onBytes(long j) {
        long j2;
        long j3 = this.total + j;
        this.total = j3;
        j2 = this.lastReported;
        if (j2 > 0) {
            this.tracker.onProgress(j3, j2);
        }
    }
}
