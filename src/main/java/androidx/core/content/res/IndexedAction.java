/*
 * A Runnable that carries an index and a target. Every kind takes the default branch, which casts
 * target to ArVisualizationFragment and posts showErrorDialog(index) to its activity's UI thread.
 */
package androidx.core.content.res;

import app.visualization.ArVisualizationFragment;

/**
 * A piece of deferred work that carries an index; the kind picks the work. Kind 2 switches the AR
 * fragment's scene to the layout it leaves the camera mode for, on the UI thread.
 */
public final class IndexedAction implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;

    public IndexedAction(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                final ArVisualizationFragment fragment = (ArVisualizationFragment) target;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached at the moment run is called.
                fragment.requireActivity().runOnUiThread(() -> fragment.showErrorDialog(index));
                break;
        }
    }
}
