/*
 * Step that calls state.x with its mode and two indices on apply, and with the click coordinates
 * truncated to int on restore.
 */
package path.steps;

import android.support.v4.media.m_2;

import geometry.Point2D;

public final class IndexedStep extends PathStep {
    public final int mode;
    public int endIndex;
    /**
     * Public and never set here: apply passes whatever startIndex and endIndex hold, or 0 if they
     * were never assigned.
     */
    public int startIndex;

    public IndexedStep(final int mode, final int x, final int y) {
        super((float) x, (float) y);
        this.mode = mode;
    }

    @Override
    public final boolean apply(final m_2 state) {
        state.x(this.mode, this.startIndex, this.endIndex);
        return true;
    }

    @Override
    public final void restore(final m_2 state) {
        final Point2D clickPosition = this.position;
        state.x(this.mode, (int) clickPosition.x, (int) clickPosition.y);
    }
}
