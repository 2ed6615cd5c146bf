/*
 * Step that copies the current point list just before state.I() runs, and hands that copy to
 * state.M on restore.
 */
package path.steps;

import android.support.v4.media.m_2;

import java.util.ArrayList;
import java.util.List;

public final class SnapshotStep extends PathStep {
    public final ArrayList points = new ArrayList(10);

    public SnapshotStep() {
        super(0f, 0f);
    }

    @Override
    public final boolean apply(final m_2 state) {
        // Cleared first, so a repeated apply through redo holds only the latest list and not both.
        this.points.clear();
        this.points.addAll((List) state.c);
        state.I();
        return true;
    }

    @Override
    public final void restore(final m_2 state) {
        state.M(this.points);
    }
}
