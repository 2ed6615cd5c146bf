/*
 * Runnable that applies a final state to a view. It sets the view's visibility when mode is 0 or
 * less, then sets height (dimension 0) or width (any other dimension) to size, then runs the
 * optional onEnd callback.
 */
package app.launch;

import android.view.View;

import kotlin.jvm.functions.Function0;
import checks.Checks;

public final class ViewSizeUpdater implements Runnable {

    public final int dimension;
    public final int mode;
    public final Function0 onEnd;
    public final int size;
    public final View view;
    public final int visibility;

    public ViewSizeUpdater(int mode, View view, int visibility, int dimension, int size, Function0 onEnd) {
        this.mode = mode;
        this.view = view;
        this.visibility = visibility;
        this.dimension = dimension;
        this.size = size;
        this.onEnd = onEnd;
    }

    @Override
    public final void run() {
        Checks.checkNotNullParameter(this.view, "$view");
        if (this.mode <= 0) {
            this.view.setVisibility(this.visibility);
        }
        // Only the layout params field changes here; no layout pass is requested.
        if (this.dimension == 0) {
            this.view.getLayoutParams().height = this.size;
        } else {
            this.view.getLayoutParams().width = this.size;
        }
        // A null onEnd is allowed and skipped.
        Function0 function0 = this.onEnd;
        if (function0 != null) {
            function0.invoke();
        }
    }
}
