/*
 * Step with two modes, chosen by the constructor. Mode 0 calls state.x with its index and click
 * coordinates and reports false. Mode 1 stores the point that state.H returns for its index as its
 * position and reports true; on restore it puts that point back with state.l.
 */
package path.steps;

import android.support.v4.media.m_2;

import geometry.Point2D;

public final class SwitchingStep extends PathStep {
    public final int mode;
    public final int index;

    public SwitchingStep(final int index) {
        super(0f, 0f);
        // Mode 1 starts at (0, 0); the position is overwritten by apply before restore uses it.
        this.mode = 1;
        this.index = index;
    }

    public SwitchingStep(final int index, final int x, final int y) {
        super((float) x, (float) y);
        this.mode = 0;
        this.index = index;
    }

    @Override
    public final boolean apply(final m_2 state) {
        final Point2D clickPosition;
        switch (this.mode) {
            case 0:
                clickPosition = this.position;
                state.x(this.index, (int) clickPosition.x, (int) clickPosition.y);
                return false;
            default:
                // restore depends on this assignment: calling restore before apply would reinsert
                // the placeholder (0, 0).
                this.position = state.H(this.index);
                return true;
        }
    }

    @Override
    public final void restore(final m_2 state) {
        switch (this.mode) {
            // Case 1 falls through into the empty cases, so mode 0 does nothing on restore.
            case 1:
                state.l(this.index, this.position);
            case 0:
            default:
        }
    }
}
