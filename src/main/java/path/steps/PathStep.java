package path.steps;

import android.support.v4.media.m_2;

import geometry.Point2D;

/**
 * One undoable edit on a path state. Apply returns whether the step was performed, and restore
 * undoes it.
 */
public abstract class PathStep {
    public Point2D position;

    public PathStep(final float x, final float y) {
        this.position = new Point2D(x, y);
    }

    public abstract boolean apply(final m_2 state);

    public abstract void restore(final m_2 state);

    /** Takes the step back (restore), as the canvas's undo calls it. */
    public final void undo(final m_2 state) {
        restore(state);
    }

    /** Does the step again (apply), as the canvas's redo calls it. */
    public final void redo(final m_2 state) {
        apply(state);
    }
}
